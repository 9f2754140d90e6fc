// Stand-in for the host's HelpPopupLauncher: the component that help popups are anchored to.
package com.mathworks.mlwidgets.actionbrowser;

import javax.swing.JComponent;

public interface HelpPopupLauncher {
    JComponent getParentComponent();
}
