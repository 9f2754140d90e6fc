package com.mathworks.system.editor.toolstrip;

import com.mathworks.toolstrip.factory.TSTabConfiguration;
import com.mathworks.toolstrip.factory.TSToolSet;

//
// This is the main interface to the toolstrip software.
// Responds to commands by updating submodules in response.
//
public interface ToolstripController {

    // Return the tool set contents.
    TSToolSet getTSToolSet();

    // Refresh the toolstrip tools.
    void refreshTools(final TSTabConfiguration configuration);

    // Analyze system object files.
    void analyzeCode();

    // Callback on close.
    void onClose();

    // Callback on update.
    void onUpdate();

    // Callback on rename of document.
    void onRename(final String oldName, final String newName);
}
