// Stand-in for the host's TSRegistry: keeps the tab configurations and toolsets registered at start.
package com.mathworks.toolstrip.factory;

import java.util.ArrayList;
import java.util.List;

public class TSRegistry {

    private final List<TSTabConfiguration> fTabConfigurations = new ArrayList<TSTabConfiguration>();
    private final List<TSToolSetContents> fToolSetContents = new ArrayList<TSToolSetContents>();

    public void addTabConfiguration(final TSTabConfiguration configuration) {
        fTabConfigurations.add(configuration);
    }

    public void addToolSetContents(final TSToolSetContents contents) {
        fToolSetContents.add(contents);
    }

    public List<TSTabConfiguration> getTabConfigurations() {
        return fTabConfigurations;
    }

    public List<TSToolSetContents> getToolSetContents() {
        return fToolSetContents;
    }
}
