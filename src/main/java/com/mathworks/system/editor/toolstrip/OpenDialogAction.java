/*
 * A Swing action that creates its InsertCodeDialog on first use and reshows that same dialog on
 * later uses. cleanup disposes of the dialog so the next use builds a fresh one. The constructor
 * is private, so instances come only from the two static factories here, as anonymous subclasses
 * supplying the panel.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.mwswing.MJAbstractAction;

import java.awt.event.ActionEvent;

public abstract class OpenDialogAction extends MJAbstractAction {
    private InsertCodeDialog fDialog;
    private final EditorInterface fEditor;
    
    private OpenDialogAction(final EditorInterface editor) {
        fEditor = editor;
    }

    protected abstract InsertCodePanel createPanel();
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        // createPanel runs only here, so a new panel is built once per dialog lifetime.
        if (fDialog == null) {
            fDialog = new InsertCodeDialog(createPanel(), fEditor);
            fDialog.show();
        } else {
            fDialog.reshow();
        }
    }

    /** 
     * Cleans up and releases the dialog, if one was opened. 
     */
    public void cleanup() {
        if (fDialog != null) {
            fDialog.cleanup();
            // Clearing the field makes the next actionPerformed build a new dialog instead of
            // reshowing a cleaned-up one.
            fDialog = null;
        }
    }
    
    static OpenDialogAction createEnumerationAction(final EditorInterface ei) {
        return new OpenDialogAction(ei) {
            @Override
            protected InsertCodePanel createPanel() {
                return new EnumerationPanel();
            }
        };
    }
    
    static OpenDialogAction createCustomPropertyAction(final EditorInterface ei) {
        return new OpenDialogAction(ei) {
            @Override
            protected InsertCodePanel createPanel() {
                return new CustomPropertyPanel();
            }
        };
    }
}
