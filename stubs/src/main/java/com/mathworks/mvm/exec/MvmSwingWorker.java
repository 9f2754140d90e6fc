// Stand-in for the host's MvmSwingWorker: waits off the Swing thread for a result, then runs done()
// on the Swing event thread.
package com.mathworks.mvm.exec;

import javax.swing.SwingUtilities;

public class MvmSwingWorker<T> {

    private final FutureResult fResult;

    public MvmSwingWorker(final FutureResult result) {
        fResult = result;
    }

    protected void done() {
    }

    public void runWhenReady() {
        final Thread waiter = new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed request is still done; done() reads the failure from the result.
                try {
                    fResult.get();
                } catch (final Exception e) {
                    // Reported through done().
                }
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        done();
                    }
                });
            }
        }, "MvmSwingWorker");
        waiter.setDaemon(true);
        waiter.start();
    }
}
