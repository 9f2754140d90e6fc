// Stand-in for the host's ActionToolTip: puts the texts it is given on a tooltip panel.
package com.mathworks.mlwidgets.actionbrowser;

import com.mathworks.html.Url;

public final class ActionToolTip {

    private ActionToolTip() {
    }

    public static void populateTipPanel(final ActionToolTipPanel panel, final Url url, final String name,
                                        final String label, final String description, final String details,
                                        final String alert, final Url helpUrl) {
        for (String text : new String[] { name, description, details, alert }) {
            if (text != null && !text.isEmpty()) {
                panel.addText(text);
            }
        }
    }
}
