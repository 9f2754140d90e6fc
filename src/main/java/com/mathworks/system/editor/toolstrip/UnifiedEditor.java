/*
 * Adapts a live editor representative to EditorInterface, so toolstrip code can read the file
 * path, text, unique key, dirty flag and properties of a live editor. Most methods cast the
 * representative's live editor component to LiveEditorClient and read from it or from its rich
 * text component. Property, dirty-flag and refresh calls pass straight through to the
 * representative.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.mde.liveeditor.LiveEditorApplication;
import com.mathworks.mde.liveeditor.LiveEditorClient;
import com.mathworks.mde.liveeditor.LiveEditorRepresentative;
import com.mathworks.mde.liveeditor.widget.rtc.RichDocument;
import com.mathworks.util.Log;

import java.awt.Component;

import javax.swing.JComponent;

public class UnifiedEditor implements EditorInterface {
    private final LiveEditorRepresentative fEditor;
    
    public UnifiedEditor(LiveEditorRepresentative editor) {
        fEditor = editor;
    }
    
    @Override
    public String getFilePath() {
        // Return the long name of the live editor file associated to
        // this representative
        final LiveEditorClient client = (LiveEditorClient) fEditor.getLiveEditorComponent();
        return client.getLiveEditor().getLongName();
    }
    
    @Override
    public Component getComponent() {
        // No component is exposed here; the rich text view is reachable through getTextComponent
        // instead.
        return null;
    }
    
    @Override
    public boolean isOpen() {
        // Any failure, including a live editor component that is not a LiveEditorClient, is
        // reported as closed rather than thrown. Open means the application can still find a
        // client for this editor.
        try {
            final LiveEditorClient client = (LiveEditorClient) fEditor.getLiveEditorComponent();
            return LiveEditorApplication.findLiveEditorClient(client.getLiveEditor()) != null;
        } catch (Exception e) {
            return false;
        }
    }
    
    @Override
    public JComponent getTextComponent() {
        final LiveEditorClient client = (LiveEditorClient) fEditor.getLiveEditorComponent();
        return client.getRichTextComponent();
    }
    
    @Override
    public String getText() {
        final LiveEditorClient client = (LiveEditorClient) fEditor.getLiveEditorComponent();
        final RichDocument liveEditorDocument = client.getRichTextComponent().getDocument();
        // Starts empty so that a failed content read returns "" after logging rather than null.
        String text = "";
        try {
            // The content comes back as Object and is cast to String; a failing cast is caught
            // along with any read error.
            text = (String) liveEditorDocument.getContent("m");
        } catch (Exception e) {
            Log.logException(e);
        }
        return text;
    }
    
    @Override
    public ToolstripState getState() {
        // The state is stored as an ordinary representative property under this key, so
        // getProperty and putProperty with the same key see it. The cast yields null when nothing
        // is stored.
        return (ToolstripState) fEditor.getProperty("SystemObject.ToolstripState");
    }
    
    @Override
    public void refreshToolstrip() {
        fEditor.refreshToolstrip();
    }
    
    @Override
    public String getUniqueKey() {
        final LiveEditorClient client = (LiveEditorClient) fEditor.getLiveEditorComponent();
        return client.getRichTextComponent().getDocument().getUniqueKey();
    }
    
    @Override
    public Object getProperty(String key) {
        return fEditor.getProperty(key);
    }
    
    @Override
    public void putProperty(String key, Object value) {
        fEditor.putProperty(key, value);
    }
    
    @Override
    public boolean isDirty() {
        return fEditor.isDirty();
    }
    
    /*
     * Get the backing editor representative for the unified editor
     */
    LiveEditorRepresentative getUnderlyingEditor() {
        return fEditor;
    }
}
