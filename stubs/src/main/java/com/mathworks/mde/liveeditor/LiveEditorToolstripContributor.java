// Stand-in for the host's LiveEditorToolstripContributor: contributes to a live editor's toolstrip.
package com.mathworks.mde.liveeditor;

public interface LiveEditorToolstripContributor {
    boolean isApplicable(LiveEditorRepresentative representative);

    void contributeToLiveEditorToolstrip(ToolstripRepresentative toolstrip, LiveEditorRepresentative representative);

    int getPriority();
}
