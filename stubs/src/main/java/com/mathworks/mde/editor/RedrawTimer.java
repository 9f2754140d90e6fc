// Stand-in for the host's RedrawTimer: a short one-shot Swing timer.
package com.mathworks.mde.editor;

import java.awt.event.ActionListener;

import javax.swing.Timer;

public class RedrawTimer {

    private static final int DELAY_MS = 300;

    private final Timer fTimer;

    public RedrawTimer(final ActionListener listener) {
        fTimer = new Timer(DELAY_MS, listener);
        fTimer.setRepeats(false);
    }

    public void restart() {
        fTimer.restart();
    }
}
