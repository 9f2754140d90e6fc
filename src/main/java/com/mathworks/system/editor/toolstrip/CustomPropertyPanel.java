/*
 * Collects the settings for one new custom property, namely a SetAccess level, a GetAccess level
 * and up to seven attribute check boxes, and submits them to MATLAB as one feval request. The
 * constructor builds three titled sub-panels in order: the two access combo boxes, the System
 * attribute boxes and the MATLAB attribute boxes. Six of the seven boxes share one listener,
 * onCheckBoxSelection, which recomputes the enabled state of every box and both combos from the
 * current selections, so incompatible attributes cannot be chosen together. onInsert reads the
 * chosen settings, and resetPanel returns every control to its starting state.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.mlservices.MLHelpServices;
import com.mathworks.mlwidgets.help.HelpUtils;
import com.mathworks.mvm.MVM;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.mwswing.MJCheckBox;
import com.mathworks.mwswing.MJComboBox;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * <code>CustomPropertyPanel</code> is a panel for inserting custom properties into the System
 * object and setting their access as well as other attributes.
 */

public class CustomPropertyPanel extends InsertCodePanel {

    /**
     * onInsert uses the selected index of each combo directly as an index into SET_ACCESS_STRINGS
     * or GET_ACCESS_STRINGS, so the combo items and those arrays must stay in the same order.
     */
    private MJComboBox fSetAccessCombo;
    private MJComboBox fGetAccessCombo;

    private MJCheckBox fLogical;
    private MJCheckBox fPositiveInteger;

    private MJCheckBox fDiscreteState;
    private MJCheckBox fNonTunable;
    private MJCheckBox fConstant;
    private MJCheckBox fDependent;
    private MJCheckBox fHidden;

    /**
     * Index 0, "public", is the default that both the constructor and resetPanel select. SetAccess
     * has one extra choice, "immutable", at index 3.
     */
    private static final String[] GET_ACCESS_STRINGS = new String[] { "public", "protected",
            "private" };
    private static final String[] SET_ACCESS_STRINGS = new String[] { "public", "protected",
            "private", "immutable" };

    /**
     * Each label is used three times: as the check box text, as the component name, and as the
     * attribute string sent by onInsert.
     */
    private static final String LOGICAL = "Logical";
    private static final String NONTUNABLE = "Nontunable";
    private static final String DISCRETE_STATE = "DiscreteState";
    private static final String POSITIVE_INTEGER = "PositiveInteger";
    private static final String CONSTANT = "Constant";
    private static final String HIDDEN = "Hidden";
    private static final String DEPENDENT = "Dependent";

    /**
     * Sets the capacity of the scratch array in onInsert. It must be at least the number of
     * attribute check boxes (seven), because each box can add one entry.
     */
    private static final int NUM_ATTRIBUTES = 7;

    /**
     * Creates a new instance of a <code>CustomPropertyPanel</code>.
     */
    public CustomPropertyPanel() {
        // The name is set before layoutComponents adds the sub-panels.
        getComponent().setName("CustomPropertyPanel");
        layoutComponents();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.mathworks.system.editor.toolstrip.InsertCodePanel#getTitle()
     */
    public String getTitle() {
        return SystemObjectAPI.BUNDLE.getString("customPropertyTitle");
    }

    /**
     * layout the components for <code>CustomPropertyPanel</code>
     */
    private void layoutComponents() {
        // access panel
        MJPanel accessPanel = new MJPanel();
        accessPanel.putClientProperty("mwjavaguitest.instance", this);
        accessPanel.setLayout(new GridBagLayout());
        accessPanel.setBorder(BorderFactory.createTitledBorder(SystemObjectAPI.BUNDLE.getString("access")));
        JComponent prompt = null;
        // This one constraints object is reused for every cell of the access panel, so each add
        // uses whatever gridx, gridy and insets were last assigned. Labels go in column 0 and
        // combos in column 1.
        GridBagConstraints lGridBagConstraints = new GridBagConstraints();
        lGridBagConstraints.gridx = 0;
        lGridBagConstraints.gridy = 0;
        lGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        lGridBagConstraints.anchor = GridBagConstraints.WEST;
        lGridBagConstraints.weightx = 1.0;

        prompt = new MJLabel("SetAccess:");
        prompt.setName("SetAccessLabel");
        lGridBagConstraints.insets = new Insets(0, 3, 0, 0);
        accessPanel.add(prompt, lGridBagConstraints);
        fSetAccessCombo = new MJComboBox(SET_ACCESS_STRINGS);
        fSetAccessCombo.setName("SetAccessCombo");
        fSetAccessCombo.setSelectedIndex(0);
        lGridBagConstraints.gridx = 1;
        lGridBagConstraints.gridy = 0;
        accessPanel.add(fSetAccessCombo, lGridBagConstraints);

        // The top inset of 5 separates the GetAccess row from the SetAccess row. It stays in
        // effect for the GetAccess combo as well.
        lGridBagConstraints.insets = new Insets(5, 3, 0, 0);
        prompt = new MJLabel("GetAccess:");
        prompt.setName("GetAccessLabel");
        lGridBagConstraints.gridx = 0;
        lGridBagConstraints.gridy = 1;
        accessPanel.add(prompt, lGridBagConstraints);
        fGetAccessCombo = new MJComboBox(GET_ACCESS_STRINGS);
        fGetAccessCombo.setName("GetAccessCombo");
        fGetAccessCombo.setSelectedIndex(0);
        lGridBagConstraints.gridx = 1;
        lGridBagConstraints.gridy = 1;
        accessPanel.add(fGetAccessCombo, lGridBagConstraints);

        addComponent(accessPanel);

        // system attributes panel
        lGridBagConstraints = new GridBagConstraints();
        // The fresh constraints object set just above drops the access panel's fill and insets.
        // The System attribute boxes stack in column 0, one row for each gridy++.
        MJPanel systemAttsPanel = new MJPanel();
        systemAttsPanel.putClientProperty("mwjavaguitest.instance", this);
        systemAttsPanel.setLayout(new GridBagLayout());
        systemAttsPanel.setBorder(BorderFactory.createTitledBorder(SystemObjectAPI.BUNDLE
                .getString("systemAttributes")));

        fLogical = new MJCheckBox(LOGICAL);
        fLogical.setName(LOGICAL);
        // Every attribute box except Hidden sends its clicks to onCheckBoxSelection, which works
        // out the enabled state of all boxes and both combos again.
        fLogical.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                onCheckBoxSelection();
            }
        });
        lGridBagConstraints.gridx = 0;
        lGridBagConstraints.gridy = 0;
        lGridBagConstraints.anchor = GridBagConstraints.WEST;
        lGridBagConstraints.weightx = 1.0;
        lGridBagConstraints.insets = new Insets(0, 0, 0, 15);
        systemAttsPanel.add(fLogical, lGridBagConstraints);

        fNonTunable = new MJCheckBox(NONTUNABLE);
        fNonTunable.setName(NONTUNABLE);
        fNonTunable.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                onCheckBoxSelection();
            }
        });
        lGridBagConstraints.gridy++;
        systemAttsPanel.add(fNonTunable, lGridBagConstraints);

        fDiscreteState = new MJCheckBox(DISCRETE_STATE);
        fDiscreteState.setName(DISCRETE_STATE);
        fDiscreteState.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                onCheckBoxSelection();
            }
        });
        lGridBagConstraints.gridy++;
        systemAttsPanel.add(fDiscreteState, lGridBagConstraints);

        fPositiveInteger = new MJCheckBox(POSITIVE_INTEGER);
        fPositiveInteger.setName(POSITIVE_INTEGER);
        fPositiveInteger.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                onCheckBoxSelection();
            }
        });
        lGridBagConstraints.gridy++;
        systemAttsPanel.add(fPositiveInteger, lGridBagConstraints);

        addComponent(systemAttsPanel);

        // matlab attributes panel
        MJPanel matAttsPanel = new MJPanel();
        matAttsPanel.putClientProperty("mwjavaguitest.instance", this);
        matAttsPanel.setLayout(new GridBagLayout());
        matAttsPanel.setBorder(BorderFactory.createTitledBorder(SystemObjectAPI.BUNDLE
                .getString("matlabAttributes")));

        fConstant = new MJCheckBox(CONSTANT);
        fConstant.setName(CONSTANT);
        fConstant.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                onCheckBoxSelection();
            }
        });
        // The constraints carried over from the System attribute panel keep weightx 1.0 and the
        // right inset of 15. Only gridx, gridy and anchor are set again here.
        lGridBagConstraints.gridx = 0;
        lGridBagConstraints.gridy = 0;
        lGridBagConstraints.anchor = GridBagConstraints.WEST;
        matAttsPanel.add(fConstant, lGridBagConstraints);

        // Hidden has no listener, and onCheckBoxSelection never changes it, so it always stays
        // enabled and does not restrict any other box.
        fHidden = new MJCheckBox(HIDDEN);
        fHidden.setName(HIDDEN);
        lGridBagConstraints.gridy++;
        matAttsPanel.add(fHidden, lGridBagConstraints);

        fDependent = new MJCheckBox(DEPENDENT);
        fDependent.setName(DEPENDENT);
        fDependent.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                onCheckBoxSelection();
            }
        });
        lGridBagConstraints.gridy++;
        matAttsPanel.add(fDependent, lGridBagConstraints);

        addComponent(matAttsPanel);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mathworks.system.editor.toolstrip.InsertCodePanel#resetPanel()
     */
    public void resetPanel() {

        // Restores the state the constructor leaves: index 0 in both combos and every box
        // unselected and enabled. This matches what onCheckBoxSelection would produce with nothing
        // selected.
        fSetAccessCombo.setSelectedIndex(0);
        fGetAccessCombo.setSelectedIndex(0);
        fSetAccessCombo.setEnabled(true);
        fGetAccessCombo.setEnabled(true);
        fLogical.setSelected(false);
        fLogical.setEnabled(true);
        fNonTunable.setSelected(false);
        fNonTunable.setEnabled(true);
        fDiscreteState.setSelected(false);
        fDiscreteState.setEnabled(true);
        fPositiveInteger.setSelected(false);
        fPositiveInteger.setEnabled(true);
        fConstant.setSelected(false);
        fConstant.setEnabled(true);
        fHidden.setSelected(false);
        fHidden.setEnabled(true);
        fDependent.setSelected(false);
        fDependent.setEnabled(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mathworks.system.editor.toolstrip.InsertCodePanel#onInsert()
     */
    public void onInsert() {
        // Selected attributes are packed into the front of this fixed-size array in a fixed order.
        // For example, with Logical and Constant checked, atts[0] is Logical, atts[1] is Constant,
        // attsSize ends at 2 and the other five slots stay null.
        String[] atts = new String[NUM_ATTRIBUTES];
        int attsSize = 0;
        // The isEnabled test skips a box that is selected while disabled, so only attributes the
        // current combination allows are sent.
        if (fLogical.isEnabled() && fLogical.isSelected()) {
            atts[attsSize] = LOGICAL;
            attsSize++;
        }

        if (fNonTunable.isEnabled() && fNonTunable.isSelected()) {
            atts[attsSize] = NONTUNABLE;
            attsSize++;
        }

        if (fDiscreteState.isEnabled() && fDiscreteState.isSelected()) {
            atts[attsSize] = DISCRETE_STATE;
            attsSize++;
        }

        if (fPositiveInteger.isEnabled() && fPositiveInteger.isSelected()) {
            atts[attsSize] = POSITIVE_INTEGER;
            attsSize++;
        }

        if (fConstant.isEnabled() && fConstant.isSelected()) {
            atts[attsSize] = CONSTANT;
            attsSize++;
        }

        // Hidden is tested only for selection, since this class never disables it.
        if (fHidden.isSelected()) {
            atts[attsSize] = HIDDEN;
            attsSize++;
        }

        if (fDependent.isEnabled() && fDependent.isSelected()) {
            atts[attsSize] = DEPENDENT;
            attsSize++;
        }

        // Trims the array to the attributes actually chosen, so MATLAB gets no null entries. With
        // nothing checked, the result is an empty array.
        final String[] attsSubset = new String[attsSize];
        System.arraycopy(atts, 0, attsSubset, 0, attsSize);

        // build request
        MVM mvm = MvmContext.get();
        // The feval arguments are the editor's file path, the chosen SetAccess and GetAccess
        // strings, and the trimmed attribute array.
        MatlabFevalRequest request = new MatlabFevalRequest(
                "matlab.system.editor.internal.DocumentAction.insertCustomProperty", 0,
                new Object[] { fEditor.getFilePath(), SET_ACCESS_STRINGS[fSetAccessCombo.getSelectedIndex()], GET_ACCESS_STRINGS[fGetAccessCombo.getSelectedIndex()],
                        attsSubset });
        // The value returned by submit is not kept, so this method neither waits for nor checks
        // the outcome of the insert.
        mvm.getExecutor().submit(request);
    }

    /* (non-Javadoc)
     * @see com.mathworks.system.editor.toolstrip.InsertCodePanel#getMinWidth()
     */
    public int getMinWidth() {
        return 230;
    }

    /**
     * Enables and disables components when a check box is selected/deselected
     */
    private void onCheckBoxSelection() {
        // LOGICAL
        fLogical.setEnabled(!fPositiveInteger.isSelected() && !fDependent.isSelected());

        // NONTUNABLE
        fNonTunable.setEnabled(!fDiscreteState.isSelected());

        // DISCRETESTATE
        fDiscreteState.setEnabled(!fNonTunable.isSelected() && !fDependent.isSelected()
                && !fConstant.isSelected());

        // POSITIVEINTEGER
        fPositiveInteger.setEnabled(!fLogical.isSelected() && !fDependent.isSelected());

        // CONSTANT
        fConstant.setEnabled(!fDependent.isSelected() && !fDiscreteState.isSelected());

        // DEPENDENT
        fDependent.setEnabled(!fConstant.isSelected() && !fDiscreteState.isSelected()
                && !fLogical.isSelected() && !fPositiveInteger.isSelected());

        // Every enable state in this method is computed again from all current selections on each
        // click, so clearing a box undoes its effect. For example, checking Constant disables
        // DiscreteState, Dependent and this SetAccess combo. Checking DiscreteState disables
        // NonTunable, Constant, Dependent and the GetAccess combo. A disabled combo keeps its
        // selected index, and onInsert still reads it.
        fSetAccessCombo.setEnabled(!fConstant.isSelected());
        fGetAccessCombo.setEnabled(!fDiscreteState.isSelected());
    }

    @Override
    public void openHelp() {
        // Opens this panel's context help topic from the matlab help map file.
        MLHelpServices.cshDisplayTopic(
                HelpUtils.getMapfileName("matlab", "helptargets"),
                "sysobj_insert_custom_property");
    }
}
