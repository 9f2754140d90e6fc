// Stand-in for the host's LiveEditorClient: the Swing component of a live editor open on one file,
// with the properties that its representative reads and writes. While it is open, its text is the
// engine's buffer for its file.
package com.mathworks.mde.liveeditor;

import com.mathworks.mde.liveeditor.widget.rtc.RichTextComponent;
import com.mathworks.mvm.context.MvmContext;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

public class LiveEditorClient extends JPanel {

    private final LiveEditor fLiveEditor;
    private final RichTextComponent fRichTextComponent;
    private final Map<String, Object> fProperties = new ConcurrentHashMap<String, Object>();

    // The text that the engine reads for the file.
    private final Supplier<String> fBuffer = new Supplier<String>() {
        @Override
        public String get() {
            try {
                return (String) fRichTextComponent.getDocument().getContent("m");
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        }
    };

    public LiveEditorClient(final File file) {
        super(new BorderLayout());
        fLiveEditor = new LiveEditor(file.getAbsolutePath());
        fRichTextComponent = new RichTextComponent(file.getAbsolutePath());
        add(fRichTextComponent, BorderLayout.CENTER);

        // Saved under a new name while open in its group, the buffer moves to the new file.
        fLiveEditor.getBackingStore().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent event) {
                if (LiveEditorApplication.findLiveEditorClient(fLiveEditor) == LiveEditorClient.this) {
                    MvmContext.get().getExecutor().setOpenBuffer((String) event.getOldValue(), null);
                    MvmContext.get().getExecutor().setOpenBuffer((String) event.getNewValue(), fBuffer);
                }
            }
        });
    }

    // Opened, the engine reads the text for the file; closed, it reads the file again.
    void setOpen(final boolean open) {
        MvmContext.get().getExecutor().setOpenBuffer(fLiveEditor.getLongName(), open ? fBuffer : null);
    }

    public LiveEditor getLiveEditor() {
        return fLiveEditor;
    }

    public RichTextComponent getRichTextComponent() {
        return fRichTextComponent;
    }

    public Object getProperty(final String key) {
        return fProperties.get(key);
    }

    // A null value clears the property.
    void putProperty(final String key, final Object value) {
        if (value == null) {
            fProperties.remove(key);
        } else {
            fProperties.put(key, value);
        }
    }
}
