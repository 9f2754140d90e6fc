// Stand-in for the host's PopupList: the list of a tool's popup, filled when it opens.
package com.mathworks.toolstrip.components.popups;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class PopupList extends JList<Object> {

    public PopupList() {
        super(new DefaultListModel<Object>());
    }
}
