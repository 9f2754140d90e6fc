// Stand-in for the host's EditorToolstripOptions: the options of one toolstrip refresh.
package com.mathworks.matlab.api.editor;

public class EditorToolstripOptions {
}
