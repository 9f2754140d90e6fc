// Stand-in for the host's MJTextPane: a JTextPane.
package com.mathworks.mwswing;

import javax.swing.JTextPane;

public class MJTextPane extends JTextPane {
}
