// Stand-in for the host's compute engine (MVM): runs function calls one at a time in submission order.
package com.mathworks.mvm;

import com.mathworks.mvm.exec.MvmExecutor;

public class MVM {

    private final MvmExecutor fExecutor = new MvmExecutor();

    public MvmExecutor getExecutor() {
        return fExecutor;
    }

    // Start the engine: it comes to its prompt.
    public void start() {
        fExecutor.start();
    }
}
