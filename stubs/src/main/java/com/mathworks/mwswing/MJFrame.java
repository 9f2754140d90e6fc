// Stand-in for the host's MJFrame: a JFrame that can hide on Escape.
package com.mathworks.mwswing;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class MJFrame extends JFrame {

    private static final String HIDE_ON_ESCAPE = "hideOnEscape";

    public MJFrame(final String title) {
        super(title);
    }

    public void setCloseOnEscapeEnabled(final boolean enabled) {
        if (enabled) {
            getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), HIDE_ON_ESCAPE);
            getRootPane().getActionMap().put(HIDE_ON_ESCAPE, new AbstractAction() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    setVisible(false);
                }
            });
        } else {
            getRootPane().getActionMap().remove(HIDE_ON_ESCAPE);
        }
    }
}
