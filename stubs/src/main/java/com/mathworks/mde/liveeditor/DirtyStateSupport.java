// Stand-in for the host's DirtyStateSupport: its listener hears a live editor turn dirty or clean.
package com.mathworks.mde.liveeditor;

public final class DirtyStateSupport {

    private DirtyStateSupport() {
    }

    public interface DirtyStateListener {
        void handleDirtyStateChanged(boolean isDirty);
    }
}
