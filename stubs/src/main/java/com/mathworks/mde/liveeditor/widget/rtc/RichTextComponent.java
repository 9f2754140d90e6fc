// Stand-in for the host's rich text component: a text area for editing a RichDocument.
package com.mathworks.mde.liveeditor.widget.rtc;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class RichTextComponent extends JPanel {

    private final JTextArea fTextArea = new JTextArea();
    private final RichDocument fDocument;

    public RichTextComponent(final String uniqueKey) {
        super(new BorderLayout());
        fDocument = new RichDocument(fTextArea.getDocument(), uniqueKey);
        add(new JScrollPane(fTextArea), BorderLayout.CENTER);
    }

    public RichDocument getDocument() {
        return fDocument;
    }

    public JTextArea getTextArea() {
        return fTextArea;
    }
}
