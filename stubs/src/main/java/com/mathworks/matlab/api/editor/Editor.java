// Stand-in for the host's Editor: an editor open on one file. It holds the text area, the
// properties, the open and dirty flags and the event listeners, and it has the host's toolstrip
// contributors contribute to its editor tab when it opens and on each refreshToolstrip.
package com.mathworks.matlab.api.editor;

import com.mathworks.mde.editor.debug.EditorToolstripRefreshManager;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.toolstrip.factory.TSTabConfiguration;
import com.mathworks.widgets.editor.SelfRemovingEditorEventListener;
import com.mathworks.widgets.text.mcode.MLanguage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class Editor {

    private final File fFile;
    private final JTextArea fTextArea;
    private final List<EditorToolstripTabContributor> fContributors;
    private final Map<String, Object> fProperties = new HashMap<String, Object>();
    private final List<SelfRemovingEditorEventListener> fEventListeners = new ArrayList<SelfRemovingEditorEventListener>();
    private final List<ChangeListener> fToolstripListeners = new ArrayList<ChangeListener>();
    private final Map<EditorToolstripTabContributor, TSTabConfiguration> fTabs =
        new LinkedHashMap<EditorToolstripTabContributor, TSTabConfiguration>();
    private boolean fOpen = true;
    private boolean fDirty = false;

    // Open the file and let the contributors contribute to its editor tab.
    public Editor(final File file, final List<EditorToolstripTabContributor> contributors) throws IOException {
        fFile = file.getAbsoluteFile();
        fTextArea = new JTextArea(new String(Files.readAllBytes(fFile.toPath()), StandardCharsets.UTF_8));
        fContributors = contributors;

        // Each edit makes the editor dirty.
        fTextArea.getDocument().addDocumentListener(new DocumentListener() {
            @Override public void insertUpdate(final DocumentEvent e) {
                setDirty(true);
            }
            @Override public void removeUpdate(final DocumentEvent e) {
                setDirty(true);
            }
            @Override public void changedUpdate(final DocumentEvent e) { }
        });

        // The engine reads this buffer while the editor is open.
        MvmContext.get().getExecutor().setOpenBuffer(getLongName(), new Supplier<String>() {
            @Override
            public String get() {
                return getText();
            }
        });
        refreshToolstrip(EditorToolstripRefreshManager.getInstance().getToolstripOptionsForCurrentState());
    }

    public String getLongName() {
        return fFile.getPath();
    }

    public String getUniqueKey() {
        return fFile.getPath();
    }

    public String getText() {
        return fTextArea.getText();
    }

    public JTextArea getTextComponent() {
        return fTextArea;
    }

    public Document getDocument() {
        return fTextArea.getDocument();
    }

    // The language follows the file's extension.
    public Object getLanguage() {
        return fFile.getName().endsWith(".m") ? new MLanguage() : "text";
    }

    public Object getProperty(final String name) {
        return fProperties.get(name);
    }

    public void putProperty(final String name, final Object value) {
        fProperties.put(name, value);
    }

    public boolean isOpen() {
        return fOpen;
    }

    public boolean isDirty() {
        return fDirty;
    }

    // Each contributor for the editor tab contributes to a fresh tab; then the tools are redrawn.
    public void refreshToolstrip(final EditorToolstripOptions options) {
        for (EditorToolstripTabContributor contributor : fContributors) {
            if (contributor.getTabToContribute() == EditorToolstripTabContributor.Tab.EDITOR
                && contributor.isApplicable(this)) {
                final TSTabConfiguration tab = contributor.getTSTabConfiguration();
                contributor.contributeToEditorTab(tab, null, this, options);
                fTabs.put(contributor, tab);
            }
        }
        for (ChangeListener listener : new ArrayList<ChangeListener>(fToolstripListeners)) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    // The editor tab that the contributor last contributed to.
    public TSTabConfiguration getTabConfiguration(final EditorToolstripTabContributor contributor) {
        return fTabs.get(contributor);
    }

    // Told after each toolstrip refresh.
    public void addToolstripListener(final ChangeListener listener) {
        fToolstripListeners.add(listener);
    }

    public void addEventListener(final SelfRemovingEditorEventListener listener) {
        fEventListeners.add(listener);
    }

    // Write the text to the file; the editor turns clean.
    public void save() throws IOException {
        Files.write(fFile.toPath(), getText().getBytes(StandardCharsets.UTF_8));
        setDirty(false);
    }

    // Close the editor: each listener cleans up once and is removed.
    public void close() {
        fOpen = false;
        MvmContext.get().getExecutor().setOpenBuffer(getLongName(), null);
        for (SelfRemovingEditorEventListener listener : new ArrayList<SelfRemovingEditorEventListener>(fEventListeners)) {
            listener.cleanup();
        }
        fEventListeners.clear();
    }

    private void setDirty(final boolean dirty) {
        if (fDirty != dirty) {
            fDirty = dirty;
            for (SelfRemovingEditorEventListener listener : new ArrayList<SelfRemovingEditorEventListener>(fEventListeners)) {
                listener.handleEventOccurred(EditorEvent.DIRTY_STATE_CHANGED);
            }
        }
    }
}
