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
         * The three flags summarise the analysis results; lineNumbers is a per-line array of
         * flags, and selectedLine is reported alongside them.
         */
        public void invoke(boolean hasErrors, boolean hasWarnings, boolean hasMessages, boolean[] lineNumbers, int selectedLine);
    }
    
    /*
    * Begin code analysis on the given file and report the result to the callback.
    */
    void analyzeCode(final String filePath, final String selectedText, final AnalyzeCodeCallback callBack);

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
     * @param allowAddToProject whether project prompt is allowed.
     */
    void onSave(final String filePath, boolean allowAddToProject);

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
         * The states array carries one flag per toolstrip button, and projectState is reported
         * separately from those flags.
         */
        void onSuccess(final boolean[] states, final int projectState);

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
