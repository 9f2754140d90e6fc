/*
 * Toolstrip action that, when fired, asks MATLAB to run the function named by the stored
 * document-action string. It passes the editor's current file path, requests no outputs, and
 * submits the request without waiting for any result.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.mvm.MVM;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.mwswing.MJAbstractAction;

import java.awt.event.ActionEvent;

public class InsertCodeAction extends MJAbstractAction {
    private final EditorInterface fEditor;
    private final String fDocumentAction;
    
    public InsertCodeAction(final EditorInterface editor, final String documentAction) {
        fEditor = editor;
        fDocumentAction = documentAction;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final MVM mvm = MvmContext.get();
        MatlabFevalRequest request = new MatlabFevalRequest(fDocumentAction, 0, new Object[] { fEditor.getFilePath() });
        mvm.getExecutor().submit(request);
    }
}
