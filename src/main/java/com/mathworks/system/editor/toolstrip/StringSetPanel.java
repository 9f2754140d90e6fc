/*
 * A Swing panel for defining a string-set property: a name field plus a two-column table of string
 * values, where each row holds a radio button that marks the default value. The radio buttons are
 * stored inside the table model and also belong to one button group, so every add, remove and
 * reset updates both together. The plus and minus buttons insert or delete rows next to the
 * current selection. onInsert reads each row's value and the selected default, then submits a
 * MATLAB feval request with the editor's file path. Each of these actions first commits any
 * pending cell edit through stopEditingTable.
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
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

public class StringSetPanel extends InsertCodePanel {
    private MJTextField fNameTextField;
    /**
     * Default property name shown in the name field and restored by resetPanel; it is also used as
     * the text field's component name.
     */
    public static final String STRING_SET_NAME = "Color";
    private MJTable fTable;
    /**
     * Holds exactly one radio button per table row. resetPanel and onInsert use its button count
     * as the row count, so it must stay in step with the model.
     */
    private MJButtonGroup fButtonGroup;
    /**
     * Kept as a field so onRemoveRow can disable it when the table becomes empty, and onAddRow and
     * resetPanel can enable it again.
     */
    private MJButton fRemoveRowButton;

    public StringSetPanel() {
        this.getComponent().setName("StringSetPanel");
        this.layoutComponents();
    }

    public String getTitle() {
        return SystemObjectAPI.BUNDLE.getString("stringSetTitle");
    }

    private void layoutComponents() {
        MJLabel namePromptLabel = new MJLabel(SystemObjectAPI.BUNDLE.getString("namePrompt"));
        namePromptLabel.setName("StringSetPanelNamePrompt");
        this.fNameTextField = new MJTextField(STRING_SET_NAME);
        this.fNameTextField.setName(STRING_SET_NAME);
        this.addComponentPair(namePromptLabel, this.fNameTextField);
        MJPanel commandPanel = new MJPanel();
        commandPanel.setLayout(new FlowLayout(FlowLayout.TRAILING, 3, 5));
        MJButton addRowButton = new MJButton("+");
        addRowButton.setName("AddRow");
        addRowButton.setToolTipText(SystemObjectAPI.BUNDLE.getString("addValue"));
        addRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                StringSetPanel.this.onAddRow();
            }
        });
        commandPanel.add(addRowButton);
        this.fRemoveRowButton = new MJButton("-");
        this.fRemoveRowButton.setName("RemoveRow");
        this.fRemoveRowButton.setToolTipText(SystemObjectAPI.BUNDLE.getString("removeValue"));
        this.fRemoveRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                StringSetPanel.this.onRemoveRow();
            }
        });
        commandPanel.add(this.fRemoveRowButton);
        this.addComponent(commandPanel);
        DefaultTableModel tableModel = new DefaultTableModel();
        MJRadioButton defaultButton = createRadioButton();
        MJRadioButton defaultButton2 = createRadioButton();
        MJRadioButton defaultButton3 = createRadioButton();
        int nRows = 3;
        // Column 0 holds the plain string values; column 1 holds the MJRadioButton objects
        // themselves, which the custom renderer and editor set below draw and edit.
        tableModel.setDataVector(new Object[][]{{"red", defaultButton}, {"green", defaultButton2}, {"blue", defaultButton3}}, new Object[]{SystemObjectAPI.BUNDLE.getString("tableValue"), SystemObjectAPI.BUNDLE.getString("tableDefault")});
        this.fTable = new MJTable(tableModel) {
            // Repaints the whole table after the default handling of every model change, so all
            // rows, including the radio-button cells, are redrawn after inserts and removals.
            public void tableChanged(TableModelEvent tableModelEvent) {
                super.tableChanged(tableModelEvent);
                this.repaint();
            }

            public boolean editCellAt(int rowIndex, int columnIndex, EventObject extraParameter) {
                boolean didEdit = super.editCellAt(rowIndex, columnIndex, extraParameter);
                Component comp = this.getEditorComponent();
                // When a keystroke starts the edit, the existing text is selected, so the typed
                // key replaces the value instead of being appended to it; edits started by the
                // mouse keep the caret.
                if(comp instanceof JTextComponent) {
                    if(extraParameter instanceof KeyEvent) {
                        ((JTextComponent)comp).selectAll();
                    }
                }

                return didEdit;
            }
        };
        this.fTable.setName("StringSetTable");
        this.fTable.setGridColor(Color.LIGHT_GRAY);
        this.fTable.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        this.fTable.setRowHeight(this.fTable.getRowHeight() + 5);
        this.fTable.setCellSelectionEnabled(true);
        this.fTable.setPreferredScrollableViewportSize(new Dimension(300, 120));
        DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer)this.fTable.getTableHeader().getDefaultRenderer();
        headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        this.fButtonGroup = new MJButtonGroup();

        // Adding every row's button to one group makes the default exclusive; only row 0 starts
        // selected.
        for(int row = 0; row < nRows; ++row) {
            MJRadioButton rowButton = (MJRadioButton)tableModel.getValueAt(row, 1);
            if(row == 0) {
                rowButton.setSelected(true);
            }

            this.fButtonGroup.add(rowButton);
        }

        int col = 1;
        // The column is looked up by its header text, which comes from the resource bundle.
        TableColumn column = this.fTable.getColumn(this.fTable.getColumnName(col));
        column.setMaxWidth(100);
        column.setCellRenderer(new RadioButtonRenderer());
        // The check box only satisfies DefaultCellEditor's constructor;
        // getTableCellEditorComponent returns the row's own radio button instead.
        column.setCellEditor(new RadioButtonEditor(new MJCheckBox()));
        MJScrollPane scrollPane = new MJScrollPane(this.fTable);
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        scrollPane.setName("StringSetTableScrollPane");
        this.addComponent(scrollPane);
    }

    /**
     * Inserts a blank row below the selected row, or after the last row when nothing is selected,
     * then opens its value cell for editing. For example, with three rows and row 0 selected, the
     * new row lands at index 1; with no selection it lands at index 3.
     */
    private void onAddRow() {
        // Commits any in-progress text first, so it is not lost and the editor does not point at a
        // row index that the insert shifts.
        this.stopEditingTable();
        DefaultTableModel tableModel = (DefaultTableModel)this.fTable.getModel();
        int selectedRow = this.fTable.getSelectedRow();
        if(selectedRow == -1) {
            selectedRow = tableModel.getRowCount() - 1;
        }

        MJRadioButton radioButton = createRadioButton();
        tableModel.insertRow(selectedRow + 1, new Object[]{"", radioButton});
        int nRows = tableModel.getRowCount();
        this.fButtonGroup.add(radioButton);
        // Into an empty table the first new row becomes the default, so a default exists whenever
        // rows exist.
        if(nRows == 1) {
            radioButton.setSelected(true);
        }

        if(!this.fRemoveRowButton.isEnabled() && nRows > 0) {
            this.fRemoveRowButton.setEnabled(true);
        }

        this.fTable.editCellAt(selectedRow + 1, 0);
        this.fTable.getEditorComponent().requestFocus();
    }

    /**
     * Removes the selected row, or the last row when nothing is selected. If the removed row was
     * the default, row 0 becomes the default; for example, removing a default red from red, green,
     * blue leaves green selected.
     */
    private void onRemoveRow() {
        this.stopEditingTable();
        DefaultTableModel tableModel = (DefaultTableModel)this.fTable.getModel();
        int selectedRow = this.fTable.getSelectedRow();
        if(selectedRow == -1) {
            selectedRow = tableModel.getRowCount() - 1;
        }

        MJRadioButton radioButton = (MJRadioButton)tableModel.getValueAt(selectedRow, 1);
        boolean wasSelected = radioButton.isSelected();
        tableModel.removeRow(selectedRow);
        int nRows = tableModel.getRowCount();
        // The button has to leave the group as well as the model, or the group's count would no
        // longer match the row count.
        this.fButtonGroup.remove(radioButton);
        if(wasSelected && nRows > 0) {
            radioButton = (MJRadioButton)tableModel.getValueAt(0, 1);
            radioButton.setSelected(true);
        }

        // Disabling the button on an empty table keeps removal from running with the fallback
        // index of -1.
        if(nRows == 0) {
            this.fRemoveRowButton.setEnabled(false);
        }

    }

    /**
     * Restores the default name and exactly three rows, red, green and blue, with red as the
     * default.
     */
    public void resetPanel() {
        this.stopEditingTable();
        this.fNameTextField.setText(STRING_SET_NAME);
        DefaultTableModel tableModel = (DefaultTableModel)this.fTable.getModel();
        // The group's button count serves as the row count. The buttons leave the group first,
        // then the rows are deleted from the last index down so the remaining indices stay valid.
        int nButtons = this.fButtonGroup.getButtonCount();

        int row;
        MJRadioButton rowButton;
        for(row = 0; row < nButtons; ++row) {
            rowButton = (MJRadioButton)tableModel.getValueAt(row, 1);
            this.fButtonGroup.remove(rowButton);
        }

        for(row = nButtons - 1; row >= 0; --row) {
            tableModel.removeRow(row);
        }

        rowButton = createRadioButton();
        tableModel.addRow(new Object[]{"red", rowButton});
        this.fButtonGroup.add(rowButton);
        rowButton.setSelected(true);
        rowButton = createRadioButton();
        tableModel.addRow(new Object[]{"green", rowButton});
        this.fButtonGroup.add(rowButton);
        rowButton = createRadioButton();
        tableModel.addRow(new Object[]{"blue", rowButton});
        this.fButtonGroup.add(rowButton);
        this.fRemoveRowButton.setEnabled(true);
    }

    /**
     * The white background matches the colour the renderer uses for unfocused cells.
     */
    private static MJRadioButton createRadioButton() {
        MJRadioButton button = new MJRadioButton();
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setBackground(Color.WHITE);
        return button;
    }

    /**
     * Collects the values in row order, along with the selected row's value as the default. The
     * default stays an empty string when no button is selected, for example when the table is
     * empty.
     */
    public void onInsert() {
        this.stopEditingTable();
        int nButtons = this.fButtonGroup.getButtonCount();
        String[] values = new String[nButtons];
        String defaultValue = "";
        DefaultTableModel tableModel = (DefaultTableModel)this.fTable.getModel();

        for(int row = 0; row < nButtons; ++row) {
            MJRadioButton rowButton = (MJRadioButton)tableModel.getValueAt(row, 1);
            values[row] = (String)tableModel.getValueAt(row, 0);
            if(rowButton.isSelected()) {
                defaultValue = values[row];
            }
        }

        MVM mvm = MvmContext.get();
        // Passes the file path, property name, default and value array to the MATLAB function,
        // asking for zero outputs; the returned result is not waited on here.
        MatlabFevalRequest request = new MatlabFevalRequest("matlab.system.editor.internal.DocumentAction.insertStringSetPropertyPair", 0, new Object[]{this.fEditor.getFilePath(), this.fNameTextField.getText(), defaultValue, values});
        mvm.getExecutor().submit(request);
    }

    public void openHelp() {
        // Opens the context-sensitive help topic through the MATLAB help map file.
        MLHelpServices.cshDisplayTopic(HelpUtils.getMapfileName("matlab", "helptargets"), "sysobj_insert_string_set_property");
    }

    private void stopEditingTable() {
        // Acts only when rows exist and a cell is being edited; stopping the edit writes the
        // editor's text into the model before it is read or changed.
        if(this.fButtonGroup.getButtonCount() > 0 && this.fTable.isEditing()) {
            this.fTable.getCellEditor().stopCellEditing();
        }

    }

    /**
     * Returns the stored radio button itself as the cell component, tinted with the table's
     * selection colour when the cell has focus and white otherwise. A null cell value yields null.
     */
    private static class RadioButtonRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if(value == null) {
                return null;
            } else {
                Component component = (Component)value;
                if(hasFocus) {
                    component.setBackground(UIManager.getColor("Table.selectionBackground"));
                } else {
                    component.setBackground(Color.WHITE);
                }

                return component;
            }
        }
    }

    /**
     * Hands the row's own radio button to the table and listens for its item changes. A click that
     * toggles the button ends editing at once, and getCellEditorValue then detaches the listener.
     */
    private static class RadioButtonEditor extends DefaultCellEditor implements ItemListener {
        private MJRadioButton fButton;

        RadioButtonEditor(MJCheckBox checkBox) {
            super(checkBox);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            if(value == null) {
                return null;
            } else {
                // Remembered so that getCellEditorValue can return the same button and remove this
                // listener from it.
                this.fButton = (MJRadioButton)value;
                this.fButton.addItemListener(this);
                return this.fButton;
            }
        }

        public Object getCellEditorValue() {
            this.fButton.removeItemListener(this);
            // Returning the same instance keeps the model cell and the button group referring to
            // one object.
            return this.fButton;
        }

        public void itemStateChanged(ItemEvent e) {
            // Any selection change ends the edit immediately, so a single click both selects the
            // default and commits it.
            super.fireEditingStopped();
        }
    }
}
