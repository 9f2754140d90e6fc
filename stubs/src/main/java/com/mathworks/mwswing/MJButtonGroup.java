// Stand-in for the host's MJButtonGroup: a ButtonGroup.
package com.mathworks.mwswing;

import javax.swing.ButtonGroup;

public class MJButtonGroup extends ButtonGroup {
}
