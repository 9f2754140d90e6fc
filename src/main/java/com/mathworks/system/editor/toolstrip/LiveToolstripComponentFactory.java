package com.mathworks.system.editor.toolstrip;

import com.mathworks.mde.liveeditor.LiveEditorRepresentative;

/**
 * Public interface for a Factory of the objects
 * that drive the live editor toolstrip.
 */
public interface LiveToolstripComponentFactory {
    public CommandSender getCommandSender();
    public ToolstripState createState();
    /**
     * Wraps a live editor in the EditorInterface that the controller and listeners take.
     */
    public EditorInterface createEditor(LiveEditorRepresentative liveEditor);
    /**
     * Takes the state, editor and sender built by the other factory methods.
     */
    public ToolstripController createToolStripController(ToolstripState state,
                                                          EditorInterface editor,
                                                          CommandSender commandSender);
    public LiveToolstripListeners createListeners(EditorInterface editor);
}
