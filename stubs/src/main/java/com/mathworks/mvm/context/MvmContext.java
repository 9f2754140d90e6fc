// Stand-in for the host's MvmContext: hands out the one compute engine stand-in.
package com.mathworks.mvm.context;

import com.mathworks.mvm.MVM;

public final class MvmContext {

    private static final MVM fEngine = new MVM();

    private MvmContext() {
    }

    // Return the one engine.
    public static MVM get() {
        return fEngine;
    }
}
