// Stand-in for the host's LiveEditorApplication: finds the open client of a live editor.
package com.mathworks.mde.liveeditor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LiveEditorApplication {

    static final Map<LiveEditor, LiveEditorClient> fOpenClients = new ConcurrentHashMap<LiveEditor, LiveEditorClient>();

    private LiveEditorApplication() {
    }

    // Null once the live editor is closed.
    public static LiveEditorClient findLiveEditorClient(final LiveEditor liveEditor) {
        return fOpenClients.get(liveEditor);
    }
}
