// Stand-in for the host's LiveEditorGroup: the open live editors; tells its listeners when one opens
// or closes.
package com.mathworks.mde.liveeditor;

import java.util.ArrayList;
import java.util.List;

public final class LiveEditorGroup {

    public interface LiveEditorApplicationListener {
        void liveEditorOpened(LiveEditorClient client);

        void liveEditorClosed(LiveEditorClient client);
    }

    private static final LiveEditorGroup fInstance = new LiveEditorGroup();

    private final List<LiveEditorApplicationListener> fListeners = new ArrayList<LiveEditorApplicationListener>();

    public static LiveEditorGroup getInstance() {
        return fInstance;
    }

    public synchronized void addEditorApplicationListener(final LiveEditorApplicationListener listener) {
        fListeners.add(listener);
    }

    public synchronized void removeEditorApplicationListener(final LiveEditorApplicationListener listener) {
        fListeners.remove(listener);
    }

    public void liveEditorOpened(final LiveEditorClient client) {
        LiveEditorApplication.fOpenClients.put(client.getLiveEditor(), client);
        client.setOpen(true);
        for (LiveEditorApplicationListener listener : listeners()) {
            listener.liveEditorOpened(client);
        }
    }

    public void liveEditorClosed(final LiveEditorClient client) {
        LiveEditorApplication.fOpenClients.remove(client.getLiveEditor());
        client.setOpen(false);
        for (LiveEditorApplicationListener listener : listeners()) {
            listener.liveEditorClosed(client);
        }
    }

    private synchronized List<LiveEditorApplicationListener> listeners() {
        return new ArrayList<LiveEditorApplicationListener>(fListeners);
    }
}
