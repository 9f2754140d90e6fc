/*
 * Drives the system object tool set against the engine that HostFixture starts once for the class.
 * Each test writes a file into its temporary folder, opens it with fContributor and takes that
 * contributor's TSToolSet, then fires tool actions on the Swing event thread with a null event.
 * What the tools sent to the engine is read back from HostFixture by function name as lists of
 * arguments, after waiting for the calls to arrive.
 */
package com.mathworks.system.editor.toolstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mathworks.mlservices.MLHelpServices;
import com.mathworks.mlwidgets.actionbrowser.ActionToolTipPanel;
import com.mathworks.mwswing.MJTextPane;
import com.mathworks.toolstrip.components.popups.ListItem;
import com.mathworks.toolstrip.components.popups.PopupList;
import com.mathworks.toolstrip.factory.TSToolSet;
import com.mathworks.toolstrip.factory.TSToolSetContents;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolsTest {

    @Rule
    public final TemporaryFolder fFolder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so each test has its own contributor, and the same
     * one opens the file and supplies the tool set that is read back.
     */
    private final SystemEditorToolstripTabContributor fContributor = new SystemEditorToolstripTabContributor();

    @BeforeClass
    public static void startEngine() {
        HostFixture.startEngine();
    }

    private TSToolSet openSystemObject(final String name, final String text) throws Exception {
        HostFixture.openWithTools(HostFixture.write(fFolder.getRoot(), name, text), fContributor);
        return HostFixture.toolSet(fContributor);
    }

    /**
     * The Callable returns null only to fit onEdt, which hands back the call's result, so the
     * action has run by the time this returns.
     */
    private static void perform(final TSToolSet toolSet, final String id) throws Exception {
        HostFixture.onEdt(() -> {
            toolSet.getAction(id).actionPerformed(null);
            return null;
        });
    }

    @Test
    public void eventSystemGalleryInsertsMissingMethodsAndSealsTheSealedOnes() throws Exception {
        final TSToolSet toolSet = openSystemObject("Queue.m", HostFixture.EVENT_SYSTEM);
        final List<String> groups = new ArrayList<String>();
        for (TSToolSetContents.ToolParameters group : toolSet.getContents().getTool("insert_methods_gallery").getChildren()) {
            groups.add(group.getId());
        }
        assertEquals(Arrays.asList("Category_eventSpecificationMethods", "Category_eventAlgorithmMethods",
            "Category_algorithmMethods", "Category_constructorMethods", "Category_psMethods",
            "Category_ioMethods", "Category_lsMethods"), groups);

        // An implemented method is selected and inserts nothing; another is inserted.
        perform(toolSet, "Item_eventAlgorithmMethods_setupEvents");
        perform(toolSet, "Item_eventAlgorithmMethods_generate");
        // Waits for the one request that generate sends; argument 1 of that request is the method
        // name.
        HostFixture.await("insert", () -> HostFixture.requests("insertSystemObjectMethod").size() == 1);
        assertEquals("generate", HostFixture.requests("insertSystemObjectMethod").get(0).get(1));
        // SwingSelectedKey is the name behind Swing's Action.SELECTED_KEY, so the already
        // implemented method's gallery item shows as selected.
        assertEquals(Boolean.TRUE, toolSet.getAction("Item_eventAlgorithmMethods_setupEvents").getValue("SwingSelectedKey"));

        // A method sealed for event systems is disabled and says so; others are not.
        final MethodAction step = (MethodAction) toolSet.getAction("Item_algorithmMethods_stepImpl");
        final MethodAction setup = (MethodAction) toolSet.getAction("Item_algorithmMethods_setupImpl");
        // Both methods are in the same category: only stepImpl is disabled and gets " (sealed)"
        // appended to its label.
        assertFalse(step.isEnabled());
        assertEquals("stepImpl (sealed)", step.getMethodLabel());
        assertTrue(setup.isEnabled());
        assertEquals("setupImpl", setup.getMethodLabel());

        // Inputs and outputs are not bound for an event system.
        assertNull(toolSet.getAction("input"));
    }

    @Test
    public void tooltipAndHelpEntryFollowTheReferencePage() throws Exception {
        final TSToolSet toolSet = openSystemObject("Acc.m", HostFixture.SYSTEM_OBJECT);
        final MethodAction step = (MethodAction) toolSet.getAction("Item_algorithmMethods_stepImpl");
        final File docRoot = fFolder.newFolder("doc");
        // The reference page is looked up under this property, so pointing it at an empty
        // temporary folder means that no page exists yet.
        System.setProperty("matlab.docroot", docRoot.getPath());
        final JPopupMenu menu = new JPopupMenu();
        final MouseEvent click = new MouseEvent(menu, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, 1, 1, true,
            MouseEvent.BUTTON3);

        // Without a reference page: the plain summary and no Help entry.
        final JComponent plain = HostFixture.onEdt(() -> step.getToolTipContent());
        assertTrue(plain instanceof MJTextPane);
        assertEquals("Step\nstepImpl", ((MJTextPane) plain).getText());
        step.contributeToToolstripContextMenu(menu, click);
        assertEquals(0, menu.getComponentCount());

        // With one: the help panel, and a Help entry that shows the page.
        final File page = new File(docRoot, "matlab/ref/matlab.system.stepimpl.html");
        // Creates an empty page file, and its existence alone switches both the tooltip and the
        // menu, with the same action and no reopening; stepImpl maps to
        // matlab/ref/matlab.system.stepimpl.html, with the name in lower case.
        assertTrue(page.getParentFile().mkdirs() && page.createNewFile());
        assertTrue(HostFixture.onEdt(() -> step.getToolTipContent()) instanceof ActionToolTipPanel);
        step.contributeToToolstripContextMenu(menu, click);
        // The menu was still empty, so the Help entry contributed now is at index 0.
        final JMenuItem help = (JMenuItem) menu.getComponent(0);
        assertEquals("Help on stepImpl", help.getText());
        help.getAction().actionPerformed(null);
        // endsWith is used because the shown address starts with the temporary docroot path.
        assertTrue(MLHelpServices.getShownHelp().get(0).endsWith("/matlab/ref/matlab.system.stepimpl.html"));
    }

    @Test
    public void eachToolSendsItsFunctionWithThePath() throws Exception {
        final TSToolSet toolSet = openSystemObject("Acc.m", HostFixture.SYSTEM_OBJECT);
        // Maps each tool id to the engine function it should call; insert_property and numeric
        // both map to insertNumericProperty.
        final Map<String, String> functions = new LinkedHashMap<String, String>();
        functions.put("insert_property", "insertNumericProperty");
        functions.put("numeric", "insertNumericProperty");
        functions.put("tunable_numeric", "insertTunableNumericProperty");
        functions.put("logical", "insertLogicalProperty");
        functions.put("positive_integer", "insertPositiveIntegerProperty");
        functions.put("private", "insertPrivateProperty");
        functions.put("protected", "insertProtectedProperty");
        functions.put("insert_state", "insertState");
        functions.put("analyze_system_object", "analyze");
        functions.put("input", "insertInput");
        functions.put("optional_input", "insertOptionalInputs");
        functions.put("output", "insertOutput");
        functions.put("optional_output", "insertOptionalOutputs");
        for (String id : functions.keySet()) {
            perform(toolSet, id);
        }
        // Waits for all requests to arrive before any of them is counted.
        HostFixture.settle();
        final String path = new File(fFolder.getRoot(), "Acc.m").getPath();
        for (Map.Entry<String, String> entry : functions.entrySet()) {
            // insertNumericProperty therefore expects two requests, one from each of its tools,
            // and every other function expects one.
            final int expected = entry.getValue().equals("insertNumericProperty") ? 2 : 1;
            assertEquals(entry.getKey(), expected, HostFixture.requests(entry.getValue()).size());
            // Only the first request of each function is checked, and its sole argument must be
            // the file's path.
            assertEquals(Arrays.asList(path), HostFixture.requests(entry.getValue()).get(0));
        }
    }

    @Test
    public void inputOutputPopupChecksImplementedMethodsAndInsertsOthers() throws Exception {
        // Inserts an empty getNumInputsImpl before the fixture's closing "    end\nend"; if the
        // fixture did not end that way, replace would change nothing and the checked list below
        // would come out empty.
        final TSToolSet toolSet = openSystemObject("Acc.m", HostFixture.SYSTEM_OBJECT.replace(
            "    end\nend", "        function n = getNumInputsImpl(obj)\n        end\n    end\nend"));
        final PopupList list = new PopupList();
        toolSet.getListDecorator("input_output").decorateList(list);

        // Eight items: one header, then seven checkbox items, one per input or output method.
        assertEquals(8, list.getModel().getSize());
        assertEquals("Input and output methods", ((ListItem) list.getModel().getElementAt(0)).getHeader());
        final List<String> checked = new ArrayList<String>();
        for (int k = 1; k < list.getModel().getSize(); k++) {
            final ListItem item = (ListItem) list.getModel().getElementAt(k);
            assertEquals(Boolean.TRUE, item.getAttribute(ListItem.HAS_CHECKBOX));
            if (Boolean.TRUE.equals(item.getAttribute(ListItem.CHECKVALUE_STATE))) {
                checked.add(((MethodAction) item.getAction()).getMethodLabel());
            }
            // Every item's action fires, the checked one included; the 7 items less the 1
            // implemented method give the 6 insert requests expected below.
            item.getAction().actionPerformed(null);
        }
        assertEquals(Arrays.asList("getNumInputsImpl"), checked);
        HostFixture.settle();
        assertEquals(6, HostFixture.requests("insertSystemObjectMethod").size());
        assertEquals("validateInputsImpl", HostFixture.requests("insertSystemObjectMethod").get(0).get(1));
    }
}
