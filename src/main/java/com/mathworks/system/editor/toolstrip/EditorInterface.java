package com.mathworks.system.editor.toolstrip;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Interface for getting information about an open editor window.
 * 
 */
public interface EditorInterface {

    /**
     * Get the file path.
     * 
     * @return The path
     */
    public String getFilePath();

    /**
     * Get the component with which the user is interacting.
     */
    public Component getComponent();

    /**
     * Returns true if the editor is open.
     */
    public boolean isOpen();

    /**
     * Get the gui object on which repaints and revalidates should be called in
     * order to update the editor.
     * 
     * @return JComponent whose painted output represents the content of the
     *         editor for which this object is responsible
     */
    public JComponent getTextComponent();

    /**
     * Get the text in the editor.
     * 
     * @return The text
     */
    public String getText();

    /**
     * Stores all data required to return the toolstrip to its current state.
     * 
     * @return The state
     */
    public ToolstripState getState();

    /**
     * Refresh the toolstrip to reflect the state of the editor.
     */
    public void refreshToolstrip();

    /**
     * Returns the unique editor key associated with the file.
     */
    public String getUniqueKey();

    /** Gets an arbitrary property from the editor object. */
    public Object getProperty(final String propertyName);

    /** Sets an arbitrary property from the editor object. */
    public void putProperty(final String propertyName, final Object propertyValue);

    /** Returns whether the editor is dirty. */
    public boolean isDirty();
}
