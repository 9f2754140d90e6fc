// Stand-in for the host's HelpOnSelectionProvider: shows help for a link in a tooltip.
package com.mathworks.mlwidgets.actionbrowser;

import java.awt.Rectangle;
import java.net.URL;

public interface HelpOnSelectionProvider {
    void showHelpOnSelection(URL url, Rectangle rectangle);

    void showHelpOnSelection(String text, Rectangle rectangle);
}
