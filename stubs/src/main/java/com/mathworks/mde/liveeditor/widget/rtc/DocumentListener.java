// Stand-in for the host's rich document listener.
package com.mathworks.mde.liveeditor.widget.rtc;

public interface DocumentListener {
    void eventFired(DocumentEvent event);
}
