// Stand-in for the host's ListItem: a popup list entry for an action, or a header.
package com.mathworks.toolstrip.components.popups;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class ListItem {

    public static final String HAS_CHECKBOX = "has-checkbox";
    public static final String CHECKVALUE_STATE = "checkvalue-state";

    private final Action fAction;
    private final String fHeader;
    private final Map<String, Object> fAttributes = new HashMap<String, Object>();

    public ListItem(final Action action) {
        fAction = action;
        fHeader = null;
    }

    private ListItem(final String header) {
        fAction = null;
        fHeader = header;
    }

    public static ListItem newHeader(final String label) {
        return new ListItem(label);
    }

    public void setAttribute(final String key, final Object value) {
        fAttributes.put(key, value);
    }

    public Object getAttribute(final String key) {
        return fAttributes.get(key);
    }

    // Null for a header.
    public Action getAction() {
        return fAction;
    }

    // The header's label, or null for an entry.
    public String getHeader() {
        return fHeader;
    }
}
