// Stand-in for the host's MJAbstractAction: an AbstractAction with a selected state and a
// component name.
package com.mathworks.mwswing;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class MJAbstractAction extends AbstractAction {

    private String fComponentName;

    public MJAbstractAction() {
    }

    public MJAbstractAction(final String name) {
        super(name);
    }

    public void setSelected(final boolean selected) {
        putValue(Action.SELECTED_KEY, selected);
    }

    public void setComponentName(final String name) {
        fComponentName = name;
    }
}
