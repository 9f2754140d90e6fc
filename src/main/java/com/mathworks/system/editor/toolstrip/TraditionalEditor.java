package com.mathworks.system.editor.toolstrip;

import com.mathworks.matlab.api.editor.Editor;
import com.mathworks.mde.editor.debug.EditorToolstripRefreshManager;

import java.awt.Component;

import javax.swing.JComponent;

//
// Traditional editor object.
//
class TraditionalEditor implements EditorInterface {

    private final Editor fEditor;

    TraditionalEditor(final Editor editor) {

        // Hold the editor.
        fEditor = editor;
    }

    // Return the file path for this doc.
    @Override
    public String getFilePath() {
        // The long name is the path sent to the backend and used as the document key in commands.
        return fEditor.getLongName();
    }

    // Return the component.
    @Override
    public Component getComponent() {
        // This editor always returns null here.
        return null;
    }

    // Is open?
    @Override
    public boolean isOpen() {
        return fEditor.isOpen();
    }

    // Get the text component.
    @Override
    public JComponent getTextComponent() {
        return fEditor.getTextComponent();
    }

    // Get the text
    @Override
    public String getText() {
        return fEditor.getText();
    }

    // Fetch the toolstrip state.
    @Override
    public ToolstripState getState() {
        // Null if the property was never set. The cast fails if another type is stored under this
        // name.
        return (ToolstripState) fEditor.getProperty("SystemObject.ToolstripState");
    }

    // Refresh toolstrip contents
    @Override
    public void refreshToolstrip() {
        // Uses the options the shared refresh manager reports for the current state.
        fEditor.refreshToolstrip(EditorToolstripRefreshManager.getInstance().getToolstripOptionsForCurrentState());
    }

    // Return the unique key for the document.
    @Override
    public String getUniqueKey() {
        return fEditor.getUniqueKey();
    }

    // Return the given property.
    @Override
    public Object getProperty(String name) {
        return fEditor.getProperty(name);
    }

    // Set the given property
    @Override
    public void putProperty(String name, Object value) {
        fEditor.putProperty(name, value);
    }

    // Return whether the document is dirty
    @Override
    public boolean isDirty() {

        return fEditor.isDirty();
    }
}
