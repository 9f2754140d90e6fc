// Stand-in for the host's MJButton: a JButton.
package com.mathworks.mwswing;

import javax.swing.JButton;

public class MJButton extends JButton {

    public MJButton() {
    }

    public MJButton(final String text) {
        super(text);
    }
}
