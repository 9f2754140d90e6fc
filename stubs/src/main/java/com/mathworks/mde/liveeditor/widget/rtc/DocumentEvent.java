// Stand-in for the host's rich document event.
package com.mathworks.mde.liveeditor.widget.rtc;

public class DocumentEvent {

    public enum EventType {
        LOADING_COMPLETE, UPDATED
    }

    private final EventType fType;

    public DocumentEvent(final EventType type) {
        fType = type;
    }

    public EventType getType() {
        return fType;
    }
}
