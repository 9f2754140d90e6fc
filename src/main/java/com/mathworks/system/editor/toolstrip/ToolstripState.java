package com.mathworks.system.editor.toolstrip;

// Represents the state used for the toolstrip display.
public class ToolstripState {

    private boolean fIsSystem = false;
    private boolean fIsEventSystem = false;
    /**
     * Sized once from getNumMethods; every getLinearIndex value must be below this length.
     */
    private boolean[] fIsImplemented = new boolean[SystemObjectAPI.getNumMethods()];
    private int fIconImplementationMode = 0;
    private boolean fProcessingUpdate = false;

    public ToolstripState() {
    }

    // System status
    public void setSystem(final boolean isSystem) {
        fIsSystem = isSystem;
    }

    public boolean isSystem() {
        return fIsSystem;
    }

    public void setEventSystem(final boolean isEventSystem) {
        fIsEventSystem = isEventSystem;
    }

    public boolean isEventSystem() {
        return fIsEventSystem;
    }

    // Implemented methods.
    public void setImplemented(final boolean[] isImplemented) {
        // Copies exactly fIsImplemented.length entries. A shorter input throws
        // ArrayIndexOutOfBoundsException, and extra entries are ignored.
        for (int k = 0; k < fIsImplemented.length; k++) {
            fIsImplemented[k] = isImplemented[k];
        }
    }

    boolean isImplemented(final int index) {
        return fIsImplemented[index];
    }

    // The icon mode.
    void setIconImplementationMode(final int iconMode) {
        fIconImplementationMode = iconMode;
    }

    int getIconImplementationMode() {
        return fIconImplementationMode;
    }

    // Set and get boolean indicating whether OnUpdate is being processed.
    void setProcessingUpdate(boolean value) {
        fProcessingUpdate = value;
    }

    boolean isProcessingUpdate () {
        return fProcessingUpdate;
    }

    // Briefly wait if an OnUpdate is in progress.
    void waitForOnUpdate() {

        // Just sleep a little if OnUpdate in progress.
        if (fProcessingUpdate) {
            try {
                // Sleeps once for 500 ms and does not check again, so the update may still be
                // running. An interrupt ends the wait early.
                Thread.sleep(500);
            } catch (Exception x) {
                // Do nothing.
            }
        }
    }
}
