// Stand-in for the host's MJLabel: a JLabel.
package com.mathworks.mwswing;

import javax.swing.JLabel;

public class MJLabel extends JLabel {

    public MJLabel(final String text) {
        super(text);
    }
}
