// Stand-in for the host's ToolTipContentProvider: gives a tool's tooltip.
package com.mathworks.toolstrip.accessories;

import javax.swing.JComponent;

public interface ToolTipContentProvider {
    JComponent getToolTipContent();
}
