// Stand-in for the host's ActionToolTipPanel: a tooltip panel with help links and an alert. It
// has a fixed preferred size, 500 high, whose height the tooltip's maker may cut.
package com.mathworks.mlwidgets.actionbrowser;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ActionToolTipPanel extends JPanel {

    private final HelpOnSelectionProvider fHelpProvider;
    private String fAlertMessage;

    public ActionToolTipPanel(final HelpOnSelectionProvider helpProvider, final boolean showLinks) {
        super(new GridLayout(0, 1));
        fHelpProvider = helpProvider;
        setPreferredSize(new Dimension(500, 500));
    }

    public void setAlertMessage(final String message) {
        fAlertMessage = message;
    }

    // Add a line of text.
    void addText(final String text) {
        add(new JLabel(text));
    }
}
