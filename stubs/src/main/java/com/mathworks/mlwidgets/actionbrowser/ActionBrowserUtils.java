// Stand-in for the host's ActionBrowserUtils: file URLs and help on selection.
package com.mathworks.mlwidgets.actionbrowser;

import com.mathworks.mlservices.MLHelpServices;

import java.awt.Component;
import java.awt.Rectangle;
import java.net.URL;

public final class ActionBrowserUtils {

    private ActionBrowserUtils() {
    }

    // "file:/path" becomes "file:///path".
    public static String correctUrlForFileProtocol(final String url) {
        return url.replaceFirst("^file:/(?!/)", "file:///");
    }

    public static void showHelpOnSelection(final URL url, final Rectangle rectangle, final Component owner,
                                           final HelpPopupLauncher launcher) {
        MLHelpServices.displayHelp(url.toString());
    }

    public static void showHelpOnSelection(final String text, final Rectangle rectangle, final Component owner,
                                           final HelpPopupLauncher launcher) {
        MLHelpServices.displayHelp(text);
    }
}
