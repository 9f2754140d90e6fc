// Stand-in for the host's EditorToolstripTabContributor: contributes tools to an editor tab.
package com.mathworks.matlab.api.editor;

import com.mathworks.toolstrip.factory.TSTabConfiguration;
import com.mathworks.toolstrip.factory.TSToolSet;
import com.mathworks.toolstrip.factory.TSToolSetContents;

import java.util.List;

public interface EditorToolstripTabContributor {

    enum Tab {
        EDITOR
    }

    boolean isApplicable(Editor editor);

    Tab getTabToContribute();

    List<TSToolSet> getSupportingToolSets();

    TSTabConfiguration getTSTabConfiguration();

    void contributeToEditorTab(TSTabConfiguration tabConfiguration, TSToolSetContents toolSetContents,
                               Editor editor, EditorToolstripOptions options);

    int getPriority();
}
