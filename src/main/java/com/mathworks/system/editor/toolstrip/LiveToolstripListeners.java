package com.mathworks.system.editor.toolstrip;

/**
 * Public interface for Listeners for updating the toolstrip
 *   and data pertaining to the System Object.
 */
public interface LiveToolstripListeners {
    public void addDocumentListeners();
    
    /**
     * The content listener can be added and removed separately from the document listeners.
     */
    public void addContentListener();
    
    public void removeContentListener();
    
    public void removeAllListeners();
}
