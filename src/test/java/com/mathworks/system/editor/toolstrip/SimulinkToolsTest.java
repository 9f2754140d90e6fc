/*
 * With the simulink.available property set before the engine starts, checks several things: a
 * system object gains a system_block tool, the methods gallery lists ten categories, and both
 * block actions send mask-editor requests. It also checks that the block popup lists dialog and
 * icon methods, with check states that match the file.
 */
package com.mathworks.system.editor.toolstrip;

import static org.junit.Assert.assertEquals;

import com.mathworks.matlab.api.editor.Editor;
import com.mathworks.toolstrip.components.popups.ListItem;
import com.mathworks.toolstrip.components.popups.PopupList;
import com.mathworks.toolstrip.factory.TSToolSet;
import com.mathworks.toolstrip.factory.TSToolSetContents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Simulink is available in this test's JVM.
public class SimulinkToolsTest {

    @Rule
    public final TemporaryFolder fFolder = new TemporaryFolder();

    private final SystemEditorToolstripTabContributor fContributor = new SystemEditorToolstripTabContributor();

    @BeforeClass
    public static void startEngineWithSimulink() {
        // Set before the engine starts and never cleared.
        System.setProperty("simulink.available", "true");
        HostFixture.startEngine();
    }

    @Test
    public void systemBlockToolsAndSimulinkCategoriesShow() throws Exception {
        final Editor editor = HostFixture.openWithTools(
            HostFixture.write(fFolder.getRoot(), "Acc.m", HostFixture.SYSTEM_OBJECT), fContributor);
        // The same five tools as without the property, with system_block added last.
        assertEquals(Arrays.asList("insert_property", "insert_methods", "insert_state", "input_output",
            "analyze_system_object", "system_block"), HostFixture.systemTools(editor.getTabConfiguration(fContributor)));

        final TSToolSet toolSet = HostFixture.toolSet(fContributor);
        final List<String> groups = new ArrayList<String>();
        // Collects the ids of the gallery's child groups in their order.
        for (TSToolSetContents.ToolParameters group : toolSet.getContents().getTool("insert_methods_gallery").getChildren()) {
            groups.add(group.getId());
        }
        assertEquals(Arrays.asList("Category_algorithmMethods", "Category_constructorMethods", "Category_psMethods",
            "Category_ioMethods", "Category_lsMethods", "Category_dialogMethods", "Category_iconMethods",
            "Category_propagationMethods", "Category_dfMethods", "Category_modelingMethods"), groups);

        // Both tools launch the mask editor.
        HostFixture.onEdt(() -> {
            toolSet.getAction("system_block").actionPerformed(null);
            toolSet.getAction("launch_maskeditor").actionPerformed(null);
            return null;
        });
        // One launchMaskEditor request from each of the two actions.
        HostFixture.await("mask editor", () -> HostFixture.requests("launchMaskEditor").size() == 2);
    }

    @Test
    public void systemBlockPopupListsDialogAndIconMethods() throws Exception {
        // The source holds a single "    end\nend", so getHeaderImpl is inserted just before the
        // methods block closes, after stepImpl.
        HostFixture.openWithTools(HostFixture.write(fFolder.getRoot(), "Acc.m",
            HostFixture.SYSTEM_OBJECT.replace("    end\nend", "        function h = getHeaderImpl(obj)\n        end\n    end\nend")),
            fContributor);
        final PopupList list = new PopupList();
        // decorateList fills the empty list with headers and method items.
        HostFixture.toolSet(fContributor).getListDecorator("system_block").decorateList(list);

        final List<String> entries = new ArrayList<String>();
        for (int k = 0; k < list.getModel().getSize(); k++) {
            final ListItem item = (ListItem) list.getModel().getElementAt(k);
            // A header becomes "# header". Any other item is cast to MethodAction, so an item with
            // another action type would throw ClassCastException. getHeaderImpl shows as true
            // because the file now defines it.
            entries.add(item.getHeader() != null ? "# " + item.getHeader()
                : ((MethodAction) item.getAction()).getMethodLabel() + "=" + item.getAttribute(ListItem.CHECKVALUE_STATE));
            if (item.getAction() != null) {
                item.getAction().actionPerformed(null);
            }
        }
        assertEquals(Arrays.asList("# Dialog methods", "getHeaderImpl=true", "getPropertyGroupsImpl=false",
            "getSimulateUsingImpl=false", "showSimulateUsingImpl=false", "showFiSettingsImpl=false",
            "# Icon and port name methods", "getInputNamesImpl=false", "getOutputNamesImpl=false"), entries);
        // The exact count is checked, so the test settles instead of waiting for a condition.
        // Seven method entries are clicked and six insertSystemObjectMethod requests are expected.
        HostFixture.settle();
        assertEquals(6, HostFixture.requests("insertSystemObjectMethod").size());
    }
}
