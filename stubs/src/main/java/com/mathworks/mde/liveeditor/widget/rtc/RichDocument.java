// Stand-in for the host's RichDocument: a live editor's document over a Swing text document. It
// fires LOADING_COMPLETE once loaded and UPDATED after each edit from then on.
package com.mathworks.mde.liveeditor.widget.rtc;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class RichDocument {

    private final Document fDocument;
    private final String fUniqueKey;
    private final List<Object[]> fListeners = new ArrayList<Object[]>();
    private volatile boolean fLoaded = false;

    RichDocument(final Document document, final String uniqueKey) {
        fDocument = document;
        fUniqueKey = uniqueKey;
        // Each edit of a loaded document is an update.
        fDocument.addDocumentListener(new javax.swing.event.DocumentListener() {
            @Override public void insertUpdate(final javax.swing.event.DocumentEvent e) {
                fireIfLoaded(DocumentEvent.EventType.UPDATED);
            }
            @Override public void removeUpdate(final javax.swing.event.DocumentEvent e) {
                fireIfLoaded(DocumentEvent.EventType.UPDATED);
            }
            @Override public void changedUpdate(final javax.swing.event.DocumentEvent e) { }
        });
    }

    // The content in the given format; "m" is the plain text.
    public Object getContent(final String format) throws BadLocationException {
        return fDocument.getText(0, fDocument.getLength());
    }

    public String getUniqueKey() {
        return fUniqueKey;
    }

    public boolean isLoaded() {
        return fLoaded;
    }

    // Put the text in; the document is then loaded.
    public void load(final String text) throws BadLocationException {
        fDocument.insertString(0, text, null);
        fLoaded = true;
        fireIfLoaded(DocumentEvent.EventType.LOADING_COMPLETE);
    }

    public synchronized void addDocumentListener(final DocumentEvent.EventType type, final DocumentListener listener) {
        fListeners.add(new Object[] { type, listener });
    }

    public synchronized void removeDocumentListener(final DocumentEvent.EventType type, final DocumentListener listener) {
        for (int k = fListeners.size() - 1; k >= 0; k--) {
            if (fListeners.get(k)[0] == type && fListeners.get(k)[1] == listener) {
                fListeners.remove(k);
            }
        }
    }

    private void fireIfLoaded(final DocumentEvent.EventType type) {
        if (!fLoaded) {
            return;
        }
        final List<Object[]> listeners;
        synchronized (this) {
            listeners = new ArrayList<Object[]>(fListeners);
        }
        for (Object[] entry : listeners) {
            if (entry[0] == type) {
                ((DocumentListener) entry[1]).eventFired(new DocumentEvent(type));
            }
        }
    }
}
