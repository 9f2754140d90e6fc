// Stand-in for the host's ToolstripRepresentative: a live editor's toolstrip. Each tab starts as
// the registry's tab configuration that contributes to it, and holds the toolsets contributed to it,
// one for each id.
package com.mathworks.mde.liveeditor;

import com.mathworks.toolstrip.factory.TSRegistry;
import com.mathworks.toolstrip.factory.TSTabConfiguration;
import com.mathworks.toolstrip.factory.TSToolSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolstripRepresentative {

    private final TSRegistry fRegistry;
    private final Map<String, List<TSToolSet>> fToolSets = new HashMap<String, List<TSToolSet>>();

    public ToolstripRepresentative(final TSRegistry registry) {
        fRegistry = registry;
    }

    public TSTabConfiguration getTabConfiguration(final String tabName) {
        for (TSTabConfiguration tab : fRegistry.getTabConfigurations()) {
            if (tabName.equals(tab.getContributeToName())) {
                return tab;
            }
        }
        return null;
    }

    // The toolset of that id contributed to the tab, or null.
    public TSToolSet getToolSet(final String tabName, final String toolSetId) {
        for (TSToolSet toolSet : getToolSets(tabName)) {
            if (toolSet.getId().equals(toolSetId)) {
                return toolSet;
            }
        }
        return null;
    }

    // A toolset replaces the one the tab holds under its id.
    public void contributeToolsetToTab(final String tabName, final TSToolSet toolSet) {
        getToolSets(tabName).remove(getToolSet(tabName, toolSet.getId()));
        getToolSets(tabName).add(toolSet);
    }

    public List<TSToolSet> getToolSets(final String tabName) {
        return fToolSets.computeIfAbsent(tabName, k -> new ArrayList<TSToolSet>());
    }
}
