// Stand-in for the host's ButtonOrientation.
package com.mathworks.toolstrip.components;

public enum ButtonOrientation {
    HORIZONTAL, VERTICAL
}
