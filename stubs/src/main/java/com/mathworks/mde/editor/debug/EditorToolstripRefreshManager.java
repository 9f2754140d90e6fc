// Stand-in for the host's EditorToolstripRefreshManager: the options for a toolstrip refresh.
package com.mathworks.mde.editor.debug;

import com.mathworks.matlab.api.editor.EditorToolstripOptions;

public final class EditorToolstripRefreshManager {

    private static final EditorToolstripRefreshManager fInstance = new EditorToolstripRefreshManager();

    public static EditorToolstripRefreshManager getInstance() {
        return fInstance;
    }

    public EditorToolstripOptions getToolstripOptionsForCurrentState() {
        return new EditorToolstripOptions();
    }
}
