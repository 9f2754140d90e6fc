// Stand-in for the host's MvmSession: gives the engine's event manager.
package com.mathworks.mvm;

import com.mathworks.mvm.eventmgr.MvmEventMgr;

public final class MvmSession {

    private static final MvmEventMgr fEventMgr = new MvmEventMgr();

    private MvmSession() {
    }

    public static MvmEventMgr getEventMgr() {
        return fEventMgr;
    }
}
