// Stand-in for the host's MJPanel: a JPanel.
package com.mathworks.mwswing;

import javax.swing.JPanel;

public class MJPanel extends JPanel {
}
