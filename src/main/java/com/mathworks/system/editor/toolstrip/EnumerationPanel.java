/*
 * Builds a form for inserting an enumeration-valued property: a property name, an enumeration
 * name, a Create New check box, and a two-column table of values with one radio button per row
 * that marks the default. The table and its +/- buttons show only while Create New is checked, and
 * onCreateNewSelection also resizes the enclosing frame to fit. Each column-1 cell holds an
 * MJRadioButton that is also in fButtonGroup, so the group's button count doubles as the row count
 * and at most one row is the default. onInsert commits any cell edit in progress, collects the
 * values and the default, and submits them to MATLAB in one feval request.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.mlservices.MLHelpServices;
import com.mathworks.mlwidgets.help.HelpUtils;
import com.mathworks.mvm.MVM;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJButtonGroup;
import com.mathworks.mwswing.MJCheckBox;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJRadioButton;
import com.mathworks.mwswing.MJScrollPane;
import com.mathworks.mwswing.MJTable;
import com.mathworks.mwswing.MJTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * <code>EnumerationPanel</code> is a panel for inserting enumeration blocks
 * into the System object.
 */
public class EnumerationPanel extends InsertCodePanel {

    private MJTextField fPropertyTextField;

    private MJTextField fEnumerationTextField;

    /**
     * Its state controls whether the table is shown, and onInsert sends it as one of the request
     * arguments.
     */
    private MJCheckBox fCreateNew;

    /**
     * These starting texts for the two name fields are also restored by resetPanel and serve as
     * the fields' component names.
     */
    private static final String PROPERTY_NAME = "Color";
    private static final String ENUMERATION_NAME = "ColorValues";

    private MJPanel fButtonPanel;
    private MJScrollPane fTablePane;
    private MJTable fTable;
    /**
     * Holds exactly the radio buttons in column 1 of the table. Every row add or remove updates
     * the model and the group together, which keeps the row count equal to the button count.
     */
    private MJButtonGroup fButtonGroup;
    private MJButton fRemoveRowButton;

    /**
     * Creates a new instance of a <code>EnumerationPanel</code>.
     */
    public EnumerationPanel() {
        getComponent().setName("EnumerationPanel");
        layoutComponents();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mathworks.system.editor.toolstrip.InsertCodePanel#getTitle()
     */
    public String getTitle() {
        return SystemObjectAPI.BUNDLE.getString("enumerationTitle");
    }

    /**
     * <class>RadioButtonRenderer</class> is a renderer for table cell that
     * contains a radio button.
     */
    static private class RadioButtonRenderer extends DefaultTableCellRenderer {

        /**
         * Column-1 cells store the radio button component itself, so the renderer returns that
         * component. It tints the component with the table selection color when the cell has
         * focus, and white otherwise.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            // A null cell renders as nothing.
            if (value == null)
                return null;

            Component c = (Component) value;

            if (hasFocus) {
                c.setBackground(UIManager.getColor("Table.selectionBackground"));
            } else {
                c.setBackground(Color.WHITE);
            }

            return c;
        }
    }

    /**
     * <class>RadioButtonEditor</class> is an editor for the table cell that
     * contains a radio button.
     */
    static private class RadioButtonEditor extends DefaultCellEditor implements
            ItemListener {

        private MJRadioButton fButton;

        /**
         * getTableCellEditorComponent returns the cell's own radio button, not the check box
         * passed in here.
         */
        RadioButtonEditor(MJCheckBox checkBox) {
            super(checkBox);
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            if (value == null)
                return null;

            // Keeps a reference to the button being edited so getCellEditorValue can detach the
            // listener and return it.
            fButton = (MJRadioButton) value;
            // The listener ends the edit as soon as the button's selection changes, so a single
            // click both picks the default and commits.
            fButton.addItemListener(this);

            return fButton;
        }

        public Object getCellEditorValue() {
            // Removing the listener here pairs with the add in getTableCellEditorComponent.
            fButton.removeItemListener(this);
            // The same button object goes back into the model, so the cell's value never changes
            // identity. The selection itself is handled by fButtonGroup.
            return fButton;
        }

        public void itemStateChanged(ItemEvent event) {
            // Stopping the edit makes the table call getCellEditorValue and store the result in
            // the model.
            super.fireEditingStopped();
        }
    }

    /**
     * layout the components for <code>EnumerationPanel</code>
     */
    private void layoutComponents() {

        // name panel
        MJLabel prompt = new MJLabel(SystemObjectAPI.BUNDLE.getString("namePrompt"));
        prompt.setName("EnumerationPanelNamePrompt");

        fPropertyTextField = new MJTextField(PROPERTY_NAME);
        fPropertyTextField.setName(PROPERTY_NAME);
        addComponentPair(prompt, fPropertyTextField);

        // enumeration panel
        prompt = new MJLabel(SystemObjectAPI.BUNDLE.getString("enumerationPrompt"));
        prompt.setName("EnumerationPanelEnumerationPrompt");

        fEnumerationTextField = new MJTextField(ENUMERATION_NAME);
        fEnumerationTextField.setName(ENUMERATION_NAME);
        addComponentPair(prompt, fEnumerationTextField);

        // create new checkbox
        fCreateNew = new MJCheckBox(SystemObjectAPI.BUNDLE.getString("createEnumerationLabel"));
        fCreateNew.setName("CreateNewEnumeration");
        // Clicking the box shows or hides the table and the +/- buttons.
        fCreateNew.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                onCreateNewSelection();
            }
        });

        addComponent(fCreateNew);

        // add/remove buttons
        fButtonPanel = new MJPanel();
        fButtonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING, 3, 5));

        MJButton addButton = new MJButton("+");
        addButton.setName("AddRow");
        addButton.setToolTipText(SystemObjectAPI.BUNDLE.getString("addValue"));

        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                onAddRow();
            }
        });

        fButtonPanel.add(addButton);

        fRemoveRowButton = new MJButton("-");
        fRemoveRowButton.setName("RemoveRow");
        fRemoveRowButton.setToolTipText(SystemObjectAPI.BUNDLE.getString("removeValue"));
        fRemoveRowButton.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                onRemoveRow();
            }
        });

        fButtonPanel.add(fRemoveRowButton);

        addComponent(fButtonPanel);

        // table to display enumeration values
        DefaultTableModel tableModel = new DefaultTableModel();
        // Creates the three starting rows (red, green, blue), each with its own radio button.
        // resetPanel rebuilds the same rows.
        MJRadioButton button1 = createRadioButton();
        MJRadioButton button2 = createRadioButton();
        MJRadioButton button3 = createRadioButton();

        // Row 0 (red) starts as the default, and column 1 holds the radio buttons.
        final int defaultRow = 0;

        final int defaultColumn = 1;
        Object[] columnNames = new Object[] { SystemObjectAPI.BUNDLE.getString("tableValue"),
                SystemObjectAPI.BUNDLE.getString("tableDefault") };

        Object[][] data = new Object[][] { { "red", button1 }, { "green", button2 },
                { "blue", button3 } };
        tableModel.setDataVector(data, columnNames);

        fTable = new MJTable(tableModel) {

            @Override
            public void tableChanged(TableModelEvent e) {
                // Repaints the whole table on every model change, so the radio button cells are
                // redrawn along with the rows.
                super.tableChanged(e);
                repaint();
            }

            // select all text when editing is started by a key
            @Override
            public boolean editCellAt(int row, int column, EventObject e) {
                // When editing starts from a key press in a text cell, all existing text is
                // selected, so typing replaces it. Other editors, such as the radio button editor,
                // are returned untouched.
                boolean result = super.editCellAt(row, column, e);

                Component editor = this.getEditorComponent();
                if (!(editor instanceof JTextComponent)) {
                    return result;
                }

                JTextComponent textComponent = (JTextComponent) editor;

                if (e instanceof KeyEvent) {
                    textComponent.selectAll();
                }

                return result;
            }
        };

        fTable.setName("EnumerationTable");
        fTable.setGridColor(Color.LIGHT_GRAY);
        fTable.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        // Rows are made 5 pixels taller than the table's default height.
        fTable.setRowHeight(fTable.getRowHeight() + 5);

        fTable.setCellSelectionEnabled(true);

        fTable.setPreferredScrollableViewportSize(new Dimension(300, 120));

        // center align the header of both columns
        ((DefaultTableCellRenderer) fTable.getTableHeader().getDefaultRenderer())
                .setHorizontalAlignment(SwingConstants.CENTER);

        // default radio button for red
        fButtonGroup = new MJButtonGroup();

        // The bound of 3 matches the three rows set above. Each button joins the group, and row
        // 0's button is selected.
        for (int i = 0; i < 3; i++) {
            MJRadioButton button = (MJRadioButton) tableModel.getValueAt(i, defaultColumn);

            if (i == defaultRow) {
                button.setSelected(true);
            }

            // Because the buttons share a ButtonGroup, selecting one row's button deselects the
            // others.
            fButtonGroup.add(button);
        }

        // set column with for the radio buttons
        TableColumn column = fTable.getColumn(fTable.getColumnName(defaultColumn));
        // Caps the Default column at 100 pixels, so the value column takes the rest of the width.
        column.setMaxWidth(100);

        // set renderer and editor for default column radio buttons
        column.setCellRenderer(new RadioButtonRenderer());
        column.setCellEditor(new RadioButtonEditor(new MJCheckBox()));

        fTablePane = new MJScrollPane(fTable);

        fTablePane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

        fTablePane.setName("EnumerationTableScrollPane");
        addComponent(fTablePane);

        // hide add/remove button and the table
        onCreateNewSelection();
    }

    /**
     * Enables/Disables components when the <code>Create New</code> check box is
     * selected/deselected
     */
    private void onCreateNewSelection() {

        // Create New is unchecked at construction, so the first call here hides the table and
        // buttons.
        if (fCreateNew.isSelected()) {
            fButtonPanel.setVisible(true);
            fTablePane.setVisible(true);
        } else {
            fButtonPanel.setVisible(false);
            fTablePane.setVisible(false);
        }

        // Make sure panel size is expanded so that it accommodates new
        // components.
        if (fFrame != null) {
            // This sizing runs only while fFrame is set. The width is never less than
            // getMinWidth(). While the table is shown, the height is at least getMinHeight();
            // otherwise it is the frame's preferred height.
            int height;
            if (fCreateNew.isSelected()) {
                height = Math.max(getMinHeight(), fFrame.getPreferredSize().height);
            } else {
                height = fFrame.getPreferredSize().height;
            }

            fFrame.setSize(Math.max(getMinWidth(), fFrame.getPreferredSize().width), height);
        }
    }

    /**
     * Adds a row when add button is pressed
     */
    private void onAddRow() {

        // Commits any open cell edit before rows move.
        stopEditingTable();

        DefaultTableModel model = (DefaultTableModel) fTable.getModel();

        // get last selected row
        int index = fTable.getSelectedRow();

        // With no selection, the new row goes after the last one. For example, with three rows and
        // none selected, index becomes 2 and the row is inserted at 3. With row 0 selected, it is
        // inserted at 1. With an empty table, index becomes -1 and the row is inserted at 0.
        if (-1 == index) {
            index = model.getRowCount() - 1;
        }

        MJRadioButton button = createRadioButton();
        // A new row starts with an empty value text.
        model.insertRow(index + 1, new Object[] { "", button });

        int numRows = model.getRowCount();
        fButtonGroup.add(button);

        // If the table was empty, the new single row becomes the default, so a table with rows
        // always has a default.
        if (1 == numRows) {
            button.setSelected(true);
        }

        // enable the remove button if it was disabled
        if (!fRemoveRowButton.isEnabled() && numRows > 0) {
            // Only onRemoveRow emptying the table disables this button, and adding any row turns
            // it back on.
            fRemoveRowButton.setEnabled(true);
        }

        // start editing the new row if possible
        fTable.editCellAt(index + 1, 0);

        // set the focus
        Component editor = fTable.getEditorComponent();
        // Moves focus into the cell editor so the user can type the new value at once.
        editor.requestFocus();
    }

    /**
     * Removes a row when remove button is pressed
     */
    private void onRemoveRow() {

        stopEditingTable();
        DefaultTableModel model = (DefaultTableModel) fTable.getModel();

        // get last selected row
        int index = fTable.getSelectedRow();

        // Picks the row the same way onAddRow does: the selected row, or else the last row. The
        // remove button is disabled whenever the table is empty, so a row exists here.
        if (-1 == index) {
            index = model.getRowCount() - 1;
        }

        MJRadioButton button = (MJRadioButton) model.getValueAt(index, 1);
        // The selection is read before the row is removed so the default can be reassigned.
        boolean selected = button.isSelected();
        model.removeRow(index);

        int numberOfRows = model.getRowCount();

        // The button also leaves the group, which keeps the group's count equal to the row count.
        fButtonGroup.remove(button);

        // If the removed row was the default, row 0 becomes the new default. For example, removing
        // the default row "green" from red, green, blue leaves red and blue, with red as the
        // default.
        if (selected) {

            if (numberOfRows > 0) {
                MJRadioButton first = (MJRadioButton) model.getValueAt(0, 1);
                first.setSelected(true);
            }
        }

        // disable the remove button if no rows
        if (0 == numberOfRows) {
            // An empty table disables removal until onAddRow adds a row.
            fRemoveRowButton.setEnabled(false);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mathworks.system.editor.toolstrip.InsertCodePanel#resetPanel()
     */
    public void resetPanel() {

        // Commits any open edit before the rows are cleared.
        stopEditingTable();
        // set back to defaults
        fPropertyTextField.setText(PROPERTY_NAME);
        fEnumerationTextField.setText(ENUMERATION_NAME);
        fCreateNew.setSelected(false);

        // remove all rows and add default three
        DefaultTableModel model = (DefaultTableModel) fTable.getModel();

        final int numButtons = fButtonGroup.getButtonCount();

        // Buttons are looked up by row index, so they must be taken out of the group while their
        // rows still exist. This depends on the group count equaling the row count.
        for (int i = 0; i < numButtons; i++) {
            MJRadioButton button = (MJRadioButton) model.getValueAt(i, 1);
            fButtonGroup.remove(button);
        }

        // Rows are then removed from the last index down.
        for (int i = numButtons - 1; i >= 0; i--) {
            model.removeRow(i);
        }

        // Rebuilds the three starting rows with red as the default, as the constructor does.
        MJRadioButton button1 = createRadioButton();
        model.addRow(new Object[] { "red", button1 });

        fButtonGroup.add(button1);
        button1.setSelected(true);

        MJRadioButton button2 = createRadioButton();
        model.addRow(new Object[] { "green", button2 });
        fButtonGroup.add(button2);

        MJRadioButton button3 = createRadioButton();
        model.addRow(new Object[] { "blue", button3 });

        fButtonGroup.add(button3);

        // enable the remove button if disabled
        fRemoveRowButton.setEnabled(true);

        // hide add/remove button and the table
        onCreateNewSelection();
    }

    /**
     * @return a <code>MJRadioButton</code> set up for the table
     */
    private static MJRadioButton createRadioButton() {
        // Centered and white so the button sits in a white cell that matches RadioButtonRenderer.
        MJRadioButton button = new MJRadioButton();
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setBackground(Color.WHITE);

        return button;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mathworks.system.editor.toolstrip.InsertCodePanel#onInsert()
     */
    public void onInsert() {

        // Commits any open cell edit, so text still being typed is in the model before it is read.
        stopEditingTable();

        // The group's button count is used as the row count.
        final int numButtons = fButtonGroup.getButtonCount();
        String[] values = new String[numButtons];

        // Keeps its initial value only if no row's button is selected.
        String defaultValue = "";

        DefaultTableModel model = (DefaultTableModel) fTable.getModel();

        // Collects values in table order. For example, the starting rows give values {red, green,
        // blue} and defaultValue red.
        for (int i = 0; i < numButtons; i++) {

            MJRadioButton button = (MJRadioButton) model.getValueAt(i, 1);

            values[i] = (String) model.getValueAt(i, 0);

            if (button.isSelected()) {
                defaultValue = values[i];
            }
        }

        // build request
        MVM mvm = MvmContext.get();
        // The arguments are the file path, the property name, the enumeration name, the Create New
        // state, the default value and all the values. The values and default are sent even when
        // Create New is unchecked and the table is hidden.
        MatlabFevalRequest request = new MatlabFevalRequest(
                "matlab.system.editor.internal.DocumentAction.insertEnumerationProperty", 0,
                new Object[] { fEditor.getFilePath(), fPropertyTextField.getText(),
                        fEnumerationTextField.getText(), fCreateNew.isSelected(), defaultValue,
                        values });
        // The request is submitted without waiting for or checking its result.
        mvm.getExecutor().submit(request);

    }

    @Override
    public void openHelp() {
        // Opens this panel's context help topic from the matlab help map file.
        MLHelpServices.cshDisplayTopic(
                HelpUtils.getMapfileName("matlab", "helptargets"),
                "sysobj_insert_enumeration_property");
    }

    /**
     * Makes the active cell editor write its value into the model. It does nothing when the table
     * has no rows or is not being edited.
     */
    private void stopEditingTable() {
        if (fButtonGroup.getButtonCount() > 0 && fTable.isEditing()) {
            TableCellEditor editor = fTable.getCellEditor();
            editor.stopCellEditing();
        }
    }
}
