// Stand-in for the host's MJComboBox: a JComboBox.
package com.mathworks.mwswing;

import javax.swing.JComboBox;

@SuppressWarnings("rawtypes")
public class MJComboBox extends JComboBox {

    public MJComboBox(final Object[] items) {
        super(items);
    }
}
