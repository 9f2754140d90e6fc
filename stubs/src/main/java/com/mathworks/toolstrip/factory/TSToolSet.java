// Stand-in for the host's TSToolSet: a toolset's contents with the actions and list decorators
// bound to its tools.
package com.mathworks.toolstrip.factory;

import com.mathworks.toolstrip.components.popups.PopupList;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class TSToolSet {

    // Fills a tool's popup list when it opens.
    public interface ListDecorator {
        void decorateList(PopupList list);
    }

    private final TSToolSetContents fContents;
    private final Map<String, Action> fActions = new HashMap<String, Action>();
    private final Map<String, ListDecorator> fListDecorators = new HashMap<String, ListDecorator>();

    public TSToolSet(final TSToolSetContents contents) {
        fContents = contents;
    }

    // Give the action the tool's label, description and icon where it has none, and keep it.
    public void configureAndAdd(final String id, final Action action) {
        final TSToolSetContents.ToolParameters tool = fContents.getTool(id);
        if (tool != null) {
            if (action.getValue(Action.NAME) == null) {
                action.putValue(Action.NAME, tool.getLabel());
            }
            if (action.getValue(Action.SHORT_DESCRIPTION) == null) {
                action.putValue(Action.SHORT_DESCRIPTION, tool.getDescription());
            }
            if (action.getValue(Action.SMALL_ICON) == null) {
                action.putValue(Action.SMALL_ICON, tool.getIcon());
            }
        }
        fActions.put(id, action);
    }

    public Action getAction(final String id) {
        return fActions.get(id);
    }

    public void addListDecorator(final String id, final ListDecorator decorator) {
        fListDecorators.put(id, decorator);
    }

    public ListDecorator getListDecorator(final String id) {
        return fListDecorators.get(id);
    }

    public TSToolSetContents getContents() {
        return fContents;
    }

    public String getId() {
        return fContents.getId();
    }
}
