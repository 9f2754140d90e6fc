package com.mathworks.system.editor.toolstrip;

import com.mathworks.toolstrip.factory.TSTabConfiguration;
import com.mathworks.toolstrip.factory.TSToolSet;

//
// Implementation of the toolstrip controller.
// Responds to commands by updating submodules in response.
//
public class ToolstripControllerImpl implements ToolstripController {

    private final ToolstripState fState;
    private final EditorInterface fEditor;
    private final CommandSender fCommandSender;
    private final ToolSetController fToolSetController;

    // Constructor.
    public ToolstripControllerImpl(final ToolstripState state,
                                   final EditorInterface editor,
                                   final ToolSetController toolSetController,
                                   final CommandSender commandSender) {

        // Hold our children.
        fState = state;
        fEditor = editor;
        fToolSetController = toolSetController;
        fCommandSender = commandSender;
    }

    // Return the tool set contents.
    public TSToolSet getTSToolSet() {
        return fToolSetController.getTSToolSet();
    }

    // Refresh the toolstrip tools.
    public void refreshTools(final TSTabConfiguration configuration) {

        // Ask the controller to refresh.
        fToolSetController.refreshToolSet(fEditor);

        // Add system object tools if needed.
        if (fState.isSystem()) {
            addSystemObjectTools(configuration);
        } else {
            removeSystemObjectTools(configuration);
        }
    }

    // Add system object tools since it is a system object.
    private void addSystemObjectTools(final TSTabConfiguration configuration) {
        fToolSetController.addSystemObjectTools(configuration);
        // Updates the method buttons right away, so they reflect the implemented flags already
        // held in the state.
        fToolSetController.onUpdate();
    }

    // Remove system object tools since it isn't a system object.
    private void removeSystemObjectTools(final TSTabConfiguration configuration) {
        ToolSetController.removeSystemObjectTools(configuration);
    }

    // Analyze the system object code.
    public void analyzeCode() {

        // Send analyze command. Setup the callback an run
        fCommandSender.analyzeCode(fEditor.getFilePath(), fEditor.getText(),
        new CommandSender.AnalyzeCodeCallback() {

            // Reads the state stored on the editor, not fState.
            @Override
            public void invoke(boolean isSystem, boolean forceSave, boolean isEventBasedSysObj,
                               boolean[] isImplemented, int iconMode) {
                // Get editor state (for convenience)
                ToolstripState state = fEditor.getState();

                // Determine system status and update icon implemented based on response from backend.
                if (isSystem) {
                    // Only a system-object result replaces the implemented flags and icon mode.
                    // Any other result leaves the previous values in place.
                    state.setImplemented(isImplemented);
                    state.setIconImplementationMode (iconMode);
                }

                // Save document if it is a system object.
                if (state.isSystem()) {
                    // This checks the status from before setSystemObjectInfo below updates it.
                    onSave(forceSave);
                }

                // Set the system status. Update button status if needed.
                if (isSystem || forceSave) {
                    // When both flags are false, the stored system status is left unchanged.
                    setSystemObjectInfo(isSystem, forceSave, isEventBasedSysObj);
                }
            }
       });
    }

    // Send the save command for the document.
    private void onSave(final boolean forceSave) {
        fCommandSender.onSave(fEditor.getFilePath(), forceSave);
    }

    // This is called then the document is closed in the Editor.
    public void onClose() {

        // Send a callback when the document is closed.
        fToolSetController.teardownActions();
        // Open dialogs are closed before the backend is told about the close.
        fCommandSender.onClose(fEditor.getFilePath());
    }

    // Asks the backend for changes in the implemented methods and updates the buttons.
    public void onUpdate() {

        // Skip if the editor is not open.
        if (!fEditor.isOpen()) return;

        // Get editor state and check whether already being
        // processed. If so, prevent recursive calls.
        ToolstripState state = fEditor.getState();
        // This flag stops overlapping update requests. Every callback path must clear it, or all
        // later updates are skipped.
        if (state.isProcessingUpdate()) return;
        state.setProcessingUpdate(true);

        // Send message to backend that we want to check for updates.
        fCommandSender.onUpdate(fEditor.getFilePath(), new CommandSender.OnUpdateCallback() {

            @Override
            public void onFailure () {

                // Signal that the update is no longer in progress.
                state.setProcessingUpdate(false);
            }

            @Override
            public void onSuccess(boolean[] isImplemented, int iconMode) {
                // If editor closed, skip small chunk of processing on exit.
                if (!fEditor.isOpen()) {
                    // The flag is cleared even on this early exit so the guard never stays set.
                    state.setProcessingUpdate(false);
                    return;
                }

                // Save implemented info. Allow the toolset to update button info.
                state.setImplemented(isImplemented);
                state.setIconImplementationMode (iconMode);
                // The state is updated first because ToolSetController.onUpdate reads the
                // implemented flags from it.
                fToolSetController.onUpdate();

                // Clear process update boolean.
                state.setProcessingUpdate(false);
            }
        });
    }

    // Called when the document is renamed.
    public void onRename(final String oldName, final String newName) {

        // Send a callback when the document is renamed.
        fToolSetController.teardownActions();
        fCommandSender.onRename(oldName, newName);
    }

    // Update the system object status from the analysis results.
    private void setSystemObjectInfo(final boolean isSystem, final boolean forceSave, final boolean isEventBasedSysObj) {

        // Inform the controller whether we have detected a system object or not.
        ToolstripState state = fEditor.getState();
        // The old values are captured before the setters so the change check below compares old
        // with new.
        boolean prevIsSystem = state.isSystem();
        boolean prevIsEventBasedSysObj = state.isEventSystem();
        state.setSystem(isSystem);
        state.setEventSystem(isEventBasedSysObj);

        // If previously a system object and a save is forced, tear down the
        // actions and save.
        if (prevIsSystem && forceSave) {

            // Closes any open dialogs before the forced save.
            fToolSetController.teardownActions();

            onSave(true);
        }

        // Determine whether to refresh the toolstrip..
        boolean doRefresh = false;

        // Refresh if the system or event system status changed.
        if (prevIsSystem != isSystem || prevIsEventBasedSysObj != isEventBasedSysObj) {

            // The toolstrip is rebuilt only when the system or event-system status actually
            // changed, not after every analysis.
            doRefresh = true;
        }

        // Refresh the toolstrip.
        if (doRefresh) {

            // Refresh the toolstrip of the given document based on the change in states.
            fEditor.refreshToolstrip();
        }
    }
}
