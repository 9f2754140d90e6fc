// Stand-in for the host's MJTable: a JTable.
package com.mathworks.mwswing;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class MJTable extends JTable {

    public MJTable(final TableModel model) {
        super(model);
    }
}
