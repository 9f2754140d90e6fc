// Stand-in for the host's LiveEditorClient: the Swing component of a live editor open on one file,
// with the properties that its representative reads and writes.
package com.mathworks.mde.liveeditor;

import com.mathworks.mde.liveeditor.widget.rtc.RichTextComponent;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JPanel;

public class LiveEditorClient extends JPanel {

    private final LiveEditor fLiveEditor;
    private final RichTextComponent fRichTextComponent;
    private final Map<String, Object> fProperties = new ConcurrentHashMap<String, Object>();

    public LiveEditorClient(final File file) {
        super(new BorderLayout());
        fLiveEditor = new LiveEditor(file.getAbsolutePath());
        fRichTextComponent = new RichTextComponent(file.getAbsolutePath());
        add(fRichTextComponent, BorderLayout.CENTER);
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
