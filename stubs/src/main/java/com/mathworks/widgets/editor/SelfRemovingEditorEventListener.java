// Stand-in for the host's SelfRemovingEditorEventListener: hears an editor's events until it closes.
package com.mathworks.widgets.editor;

import com.mathworks.matlab.api.editor.Editor;
import com.mathworks.matlab.api.editor.EditorEvent;

public abstract class SelfRemovingEditorEventListener {

    // Registers itself with the editor.
    public SelfRemovingEditorEventListener(final Editor editor) {
        editor.addEventListener(this);
    }

    public abstract void handleEventOccurred(EditorEvent event);

    // Called once when the editor closes, after which the listener is removed.
    public abstract void cleanup();
}
