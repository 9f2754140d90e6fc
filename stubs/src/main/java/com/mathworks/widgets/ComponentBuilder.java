// Stand-in for the host's ComponentBuilder: builds a component.
package com.mathworks.widgets;

import javax.swing.JComponent;

public interface ComponentBuilder {
    JComponent getComponent();
}
