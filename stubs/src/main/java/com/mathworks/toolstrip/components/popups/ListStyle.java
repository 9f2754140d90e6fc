// Stand-in for the host's ListStyle: how a popup list entry is drawn.
package com.mathworks.toolstrip.components.popups;

public enum ListStyle {
    SINGLE_LINE, SINGLE_LINE_DESCRIPTION
}
