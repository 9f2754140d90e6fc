// Stand-in for the host's TSFactory: makes popup list entries.
package com.mathworks.toolstrip.factory;

import com.mathworks.toolstrip.components.popups.ListItem;
import com.mathworks.toolstrip.components.popups.ListStyle;

import javax.swing.Action;

public final class TSFactory {

    private TSFactory() {
    }

    public static ListItem createListItemFromAction(final Action action, final ListStyle style) {
        return new ListItem(action);
    }
}
