// Stand-in for the host's LiveEditorRepresentative: a live editor as the toolstrip sees it. It has
// the host's contributors contribute to its toolstrip on each refreshToolstrip, keeps the dirty
// state, and saves the file, under its name or a new one.
package com.mathworks.mde.liveeditor;

import com.mathworks.mde.liveeditor.widget.rtc.DocumentEvent;
import com.mathworks.mde.liveeditor.widget.rtc.DocumentListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LiveEditorRepresentative {

    private final LiveEditorClient fClient;
    private final ToolstripRepresentative fToolstrip;
    private final List<LiveEditorToolstripContributor> fContributors;
    private final List<DirtyStateSupport.DirtyStateListener> fDirtyListeners =
        new ArrayList<DirtyStateSupport.DirtyStateListener>();
    private final List<ChangeListener> fToolstripListeners = new ArrayList<ChangeListener>();
    private volatile boolean fDirty = false;

    public LiveEditorRepresentative(final LiveEditorClient client, final ToolstripRepresentative toolstrip,
                                    final List<LiveEditorToolstripContributor> contributors) {
        fClient = client;
        fToolstrip = toolstrip;
        fContributors = contributors;
        // Each update of the document makes the live editor dirty.
        fClient.getRichTextComponent().getDocument().addDocumentListener(DocumentEvent.EventType.UPDATED,
            new DocumentListener() {
                @Override
                public void eventFired(final DocumentEvent event) {
                    setDirty(true);
                }
            });
    }

    public LiveEditorClient getLiveEditorComponent() {
        return fClient;
    }

    public ToolstripRepresentative getToolstrip() {
        return fToolstrip;
    }

    public Object getProperty(final String key) {
        return fClient.getProperty(key);
    }

    public void putProperty(final String key, final Object value) {
        fClient.putProperty(key, value);
    }

    public boolean isDirty() {
        return fDirty;
    }

    // The applicable contributors contribute to the toolstrip; then the tools are redrawn.
    public void refreshToolstrip() {
        for (LiveEditorToolstripContributor contributor : fContributors) {
            if (contributor.isApplicable(this)) {
                contributor.contributeToLiveEditorToolstrip(fToolstrip, this);
            }
        }
        for (ChangeListener listener : new ArrayList<ChangeListener>(fToolstripListeners)) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    // Told after each toolstrip refresh.
    public void addToolstripListener(final ChangeListener listener) {
        fToolstripListeners.add(listener);
    }

    public synchronized void addDirtyListener(final DirtyStateSupport.DirtyStateListener listener) {
        fDirtyListeners.add(listener);
    }

    public synchronized void removeDirtyListener(final DirtyStateSupport.DirtyStateListener listener) {
        fDirtyListeners.remove(listener);
    }

    // Write the text to the file; the live editor turns clean.
    public void save() throws Exception {
        write(new File(fClient.getLiveEditor().getLongName()));
        setDirty(false);
    }

    // Write the text to a new file, which the live editor then stands for; it turns clean.
    public void saveAs(final File file) throws Exception {
        write(file);
        fClient.getLiveEditor().getBackingStore().setPath(file.getAbsolutePath());
        setDirty(false);
    }

    private void write(final File file) throws Exception {
        final String text = (String) fClient.getRichTextComponent().getDocument().getContent("m");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private void setDirty(final boolean dirty) {
        if (fDirty != dirty) {
            fDirty = dirty;
            final List<DirtyStateSupport.DirtyStateListener> listeners;
            synchronized (this) {
                listeners = new ArrayList<DirtyStateSupport.DirtyStateListener>(fDirtyListeners);
            }
            for (DirtyStateSupport.DirtyStateListener listener : listeners) {
                listener.handleDirtyStateChanged(dirty);
            }
        }
    }
}
