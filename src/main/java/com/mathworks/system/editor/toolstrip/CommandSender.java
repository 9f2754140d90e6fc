package com.mathworks.system.editor.toolstrip;

/**
 * Allows the tool strip to send commands to MATLAB through MVM.
 * 
 */
public interface CommandSender {
    
    /**
     * Receive the results of a code analysis.
     */
    public static interface AnalyzeCodeCallback {
        /**
         * isSystem and isEventBasedSysObj tell what the file is now; forceSave tells that it was a
         * System object and is not one any more. isImplemented holds one flag per method, and
         * iconMode is stored with them.
         */
        public void invoke(boolean isSystem, boolean forceSave, boolean isEventBasedSysObj, boolean[] isImplemented, int iconMode);
    }
    
    /*
    * Begin code analysis on the given file and report the result to the callback.
    */
    void analyzeCode(final String filePath, final String code, final AnalyzeCodeCallback callback);

    /**
    *  Updates the button states and related panels on a particular
    * file.
    *
    * @param filePath The path
    * @param callback The callback
    */
    void onUpdate(final String filePath, final OnUpdateCallback callback);

    /**
     *  Doing whatever that is required when save is triggered.
     *
     * @param filePath The path
     * @param isNotSystem whether the file is no longer a System object.
     */
    void onSave(final String filePath, boolean isNotSystem);

    /**
     * Notifies that the file is being closed.
     *
     * @param filePath The path
     */
    void onClose(final String filePath);

    /**
     * Handle the toolstrip update when the file is renamed.
     *
     * @param filePath
     *         The current path of the file
     * @param newFilePath
     *         The renamed file path
     */
    void onRename(final String filePath, final String newFilePath);

    /**
     * Result of onUpdate. Exactly one of the two methods is expected per request.
     */
    public static interface OnUpdateCallback {
        /**
         * isImplemented holds one flag per method, and iconMode is stored with them.
         */
        void onSuccess(final boolean[] isImplemented, final int iconMode);

        /**
         * Called instead of onSuccess when the update cannot be computed; no data is passed.
         */
        void onFailure();
    }

    /**
     * A callback with no data returned.
     */
    public static interface Callback {
        
        /**
         * Invoke the callback.
         */
        public void invoke();
    }
}
