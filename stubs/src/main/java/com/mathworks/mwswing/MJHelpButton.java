// Stand-in for the host's MJHelpButton: a Help button.
package com.mathworks.mwswing;

public class MJHelpButton extends MJButton {

    public MJHelpButton() {
        super("Help");
    }
}
