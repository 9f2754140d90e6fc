// Stand-in for the host's MJRadioButton: a JRadioButton.
package com.mathworks.mwswing;

import javax.swing.JRadioButton;

public class MJRadioButton extends JRadioButton {
}
