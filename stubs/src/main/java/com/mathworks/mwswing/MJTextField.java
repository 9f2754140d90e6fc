// Stand-in for the host's MJTextField: a JTextField.
package com.mathworks.mwswing;

import javax.swing.JTextField;

public class MJTextField extends JTextField {

    public MJTextField(final String text) {
        super(text);
    }
}
