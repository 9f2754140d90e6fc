// Stand-in for the host's EditorEvent: what happened in an editor.
package com.mathworks.matlab.api.editor;

public enum EditorEvent {
    DIRTY_STATE_CHANGED
}
