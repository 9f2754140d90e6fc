/*
 * Registers the system toolstrip info into a new TSRegistry and expects one tab configuration,
 * contributing to "editor", and one tool set, system_live_editor_toolset, which holds
 * insert_property.
 */
package com.mathworks.system.editor.toolstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mathworks.toolstrip.factory.TSRegistry;

import org.junit.Test;

public class SystemToolstripInfoRegistrarTest {

    @Test
    public void desktopStartRegistersQuickAccessTabAndLiveToolset() {
        final TSRegistry registry = new TSRegistry();
        new SystemToolstripInfoRegistrar().registerToolstripInfo(registry);

        // Exact counts of one fail on a duplicate registration as well as on a missing one.
        assertEquals(1, registry.getTabConfigurations().size());
        assertEquals("editor", registry.getTabConfigurations().get(0).getContributeToName());
        assertEquals(1, registry.getToolSetContents().size());
        assertEquals("system_live_editor_toolset", registry.getToolSetContents().get(0).getId());
        assertNotNull(registry.getToolSetContents().get(0).getTool("insert_property"));
    }
}
