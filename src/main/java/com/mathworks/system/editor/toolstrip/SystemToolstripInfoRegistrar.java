/*
 * Registers this package's toolstrip pieces with the supplied registry. It adds a quick-access tab
 * configuration, marked to contribute to the configuration named "editor", and then a tool set
 * read from an XML resource. Checked failures while reading the quick-access XML are rethrown
 * unchecked.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.mwswing.SimpleDOMUtils;
import com.mathworks.toolstrip.factory.TSRegistry;
import com.mathworks.toolstrip.factory.TSTabConfiguration;
import com.mathworks.toolstrip.factory.TSToolSetContents;
import com.mathworks.widgets.desk.ToolstripInfoRegistrar;

import java.io.IOException;
import java.util.zip.DataFormatException;

public class SystemToolstripInfoRegistrar implements ToolstripInfoRegistrar {

    @Override
    public void registerToolstripInfo(TSRegistry registry) {
        // The name must be set before the configuration is added to the registry.
        TSTabConfiguration tabConfiguration = createTabConfigurationForQuickAccess();
        tabConfiguration.setContributeToName("editor");
        registry.addTabConfiguration(tabConfiguration);
        
        // The relative path is resolved against this class's package.
        TSToolSetContents toolSetContents = TSToolSetContents.readToolSetContents(SystemToolstripInfoRegistrar.class, "resources/SystemLiveEditorToolset.xml");
        registry.addToolSetContents(toolSetContents);
    }
    
    /**
     * Resolves the XML path against ToolSet's location. DataFormatException and IOException are
     * wrapped in RuntimeException, because the caller's signature declares neither.
     */
    private static TSTabConfiguration createTabConfigurationForQuickAccess() {
        try {
            return new TSTabConfiguration(SimpleDOMUtils.read(ToolSet.class.getResource("resources/SystemLiveEditorQuickAccess.xml")));
        } catch (DataFormatException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
