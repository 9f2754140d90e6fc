// Stand-in for the host's MJCheckBox: a JCheckBox.
package com.mathworks.mwswing;

import javax.swing.JCheckBox;

public class MJCheckBox extends JCheckBox {

    public MJCheckBox() {
    }

    public MJCheckBox(final String text) {
        super(text);
    }
}
