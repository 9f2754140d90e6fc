package com.mathworks.system.editor.toolstrip;

import com.mathworks.mwswing.MJFrame;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.widgets.ComponentBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 *  This class contains all the InputPanel-specific components needed to populate an Insert
 *  System Object Code dialog box.
 */
public abstract class InsertCodePanel implements ComponentBuilder {
    
    private static final int GAP = 5;
    
    private static final GridBagConstraints FULL_ROW_CONSTRAINTS;
    private static final GridBagConstraints LABEL_CONSTRAINTS;
    private static final GridBagConstraints FIELD_CONSTRAINTS;
    
    static {
        // These are shared templates. Each instance clones them, because gridy changes on every
        // row and changing the statics would carry over between panels.
        LABEL_CONSTRAINTS = new GridBagConstraints();
        // Labels sit in column 0 at their natural width and do not take extra horizontal space.
        LABEL_CONSTRAINTS.insets = new Insets(0, GAP, GAP, 0); 
        LABEL_CONSTRAINTS.anchor = GridBagConstraints.WEST;
        LABEL_CONSTRAINTS.gridx = 0;
        LABEL_CONSTRAINTS.gridwidth = 1;
        LABEL_CONSTRAINTS.weightx = 0;
        
        FIELD_CONSTRAINTS = new GridBagConstraints();
        // Fields fill from column 1 to the end of the row and take all the extra width.
        FIELD_CONSTRAINTS.insets = new Insets(0, GAP, GAP, GAP);
        FIELD_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
        FIELD_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
        FIELD_CONSTRAINTS.gridx = 1;
        FIELD_CONSTRAINTS.weightx = 1;

        FULL_ROW_CONSTRAINTS = new GridBagConstraints();
        // Full-row components span both columns, with only a bottom gap.
        FULL_ROW_CONSTRAINTS.insets = new Insets(0, 0, GAP, 0);
        FULL_ROW_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
        FULL_ROW_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
        FULL_ROW_CONSTRAINTS.gridx = 0;
        FULL_ROW_CONSTRAINTS.weightx = 1;
        FULL_ROW_CONSTRAINTS.anchor = GridBagConstraints.WEST;
    }

    /**
     * Next free grid row. Every add call uses exactly one row and then advances this counter.
     */
    private int fGridY = 0;
    private final MJPanel fPanel;
    EditorInterface fEditor;
    MJFrame fFrame;
    private GridBagConstraints fFullRowConstraints;
    private GridBagConstraints fLabelConstraints;
    private GridBagConstraints fFieldConstraints;
    
    abstract public String getTitle();

    InsertCodePanel() { 
        fFullRowConstraints = (GridBagConstraints) FULL_ROW_CONSTRAINTS.clone();
        fLabelConstraints = (GridBagConstraints) LABEL_CONSTRAINTS.clone();
        fFieldConstraints = (GridBagConstraints) FIELD_CONSTRAINTS.clone();
        
        fPanel = new MJPanel();
        fPanel.setLayout(new GridBagLayout());
    }
    
    void addComponent(final Component component) {
        fFullRowConstraints.gridy = fGridY;
        fPanel.add(component, fFullRowConstraints);
        fGridY++;
    }
    
    /**
     * Label and field share the same row, with the label in column 0 and the field after it.
     */
    void addComponentPair(final Component labelComponent, final Component fieldComponent) {
        fLabelConstraints.gridy = fGridY;
        fFieldConstraints.gridy = fGridY;
        fPanel.add(labelComponent, fLabelConstraints);
        fPanel.add(fieldComponent, fFieldConstraints);
        fGridY++;
    }
    
    /**
     * Minimum width in pixels. InsertCodeDialog widens any narrower packed frame to this value.
     */
    public int getMinWidth() {
        return 400;
    }

    int getMinHeight() {
        return 340;
    }

    public JComponent getComponent() {
        return fPanel;
    }

    /**
     *  Called when the InsertCodePanel is set up in a dialog.
     * @param editor Current editor, may be used to parse code.
     * @param frame  The frame that hosts the panel.
     */
    void initializePanel(final EditorInterface editor, final MJFrame frame) {
        // Called by InsertCodeDialog before its layout, so subclasses can rely on these fields
        // being set from then on.
        fEditor = editor;
        fFrame = frame;
    }

    /**
     * Perform custom actions on "Insert".
     */
    abstract public void onInsert();

    /**
     * Display help
     */
    abstract public void openHelp();
    
    /**
     * Reset the usual components to their default values.
     */
    abstract public void resetPanel();

    final void setFocusToFirstComponent() {
        setFocusToFirstComponent(fPanel);
    }
    
    /**
     * Depth-first search in child order. Labels are skipped so that focus lands on an input
     * component. Returns whether a component was given focus, so that the search stops at the
     * first.
     */
    private static boolean setFocusToFirstComponent(final Container c) {
        for (Component child : c.getComponents()) {
            if (child.isFocusable() && !(child instanceof MJLabel)) {
                child.requestFocus();
                return true;
            } else if (child instanceof Container
                    && InsertCodePanel.setFocusToFirstComponent((Container) child)) {
                return true;
            }
        }
        return false;
    }
}
