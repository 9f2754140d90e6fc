/*
 * Covers the same behaviours through the live editor. Each open builds a fresh registry, client,
 * toolstrip and representative wired to the live contributor. Analysis starts once the client is
 * activated and its document loaded. The three fields hold the objects from the most recent open,
 * and each open replaces them, so helpers such as type act on the last opened client. Tests cover
 * which files show tools, edits that update method checks, save and save-as, cleanup on close, and
 * an explicit show.
 */
package com.mathworks.system.editor.toolstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mathworks.mde.liveeditor.LiveEditorClient;
import com.mathworks.mde.liveeditor.LiveEditorGroup;
import com.mathworks.mde.liveeditor.LiveEditorRepresentative;
import com.mathworks.mde.liveeditor.LiveEditorToolstripContributor;
import com.mathworks.mde.liveeditor.ToolstripRepresentative;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.toolstrip.factory.TSRegistry;
import com.mathworks.toolstrip.factory.TSToolSet;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.Action;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemLiveEditorToolstripTabContributorTest {

    private static final String ANALYZE = "internal.matlab.desktop.editor.getSystemObjectInfo";

    @Rule
    public final TemporaryFolder fFolder = new TemporaryFolder();

    /**
     * Assigned inside onEdt lambdas and read on the test thread afterwards. invokeAndWait makes
     * those writes visible to the test thread.
     */
    private LiveEditorClient fClient;
    private LiveEditorRepresentative fRepresentative;
    private ToolstripRepresentative fToolstrip;

    @BeforeClass
    public static void startEngine() {
        HostFixture.startEngine();
    }

    // Open the file in a live editor as the host does: the contributor contributes when it opens.
    private File open(final String name, final String text) throws Exception {
        final File file = HostFixture.write(fFolder.getRoot(), name, text);
        final TSRegistry registry = new TSRegistry();
        // Tool info is registered into a new registry on each open, so toolstrips from separate
        // opens share no registrations.
        new SystemToolstripInfoRegistrar().registerToolstripInfo(registry);
        HostFixture.onEdt(() -> {
            fClient = new LiveEditorClient(file);
            fToolstrip = new ToolstripRepresentative(registry);
            fRepresentative = new LiveEditorRepresentative(fClient, fToolstrip,
                Collections.<LiveEditorToolstripContributor>singletonList(new SystemLiveEditorToolstripTabContributor()));
            // Announces the client as opened. The close test later passes the same client to
            // liveEditorClosed.
            LiveEditorGroup.getInstance().liveEditorOpened(fClient);
            fRepresentative.refreshToolstrip();
            return null;
        });
        return file;
    }

    private void activateAndLoad(final String text) throws Exception {
        HostFixture.onEdt(() -> {
            // Activation alone sends no analysis, as the first test checks. Loading the document
            // after activation does.
            MatlabDesktopServices.getDesktop().clientActivated(fClient);
            fClient.getRichTextComponent().getDocument().load(text);
            return null;
        });
    }

    private void openSystemObject() throws Exception {
        open("Acc.m", HostFixture.SYSTEM_OBJECT);
        activateAndLoad(HostFixture.SYSTEM_OBJECT);
        // The tab has no system object section until the analysis result has been applied.
        HostFixture.await("tools", () -> HostFixture.systemTools(fToolstrip.getTabConfiguration("editor")) != null);
    }

    private void type(final String text) throws Exception {
        HostFixture.onEdt(() -> {
            // Appends to the end of the text, so typed methods land after the class's final end.
            fClient.getRichTextComponent().getTextArea().append(text);
            return null;
        });
    }

    @Test
    public void systemObjectShowsToolsOnceActivatedAndLoaded() throws Exception {
        open("Acc.m", HostFixture.SYSTEM_OBJECT);
        HostFixture.onEdt(() -> {
            MatlabDesktopServices.getDesktop().clientActivated(fClient);
            return null;
        });
        // Settles before the check, so a late analysis request would still be counted.
        HostFixture.settle();
        assertTrue(HostFixture.requests(ANALYZE).isEmpty());

        HostFixture.onEdt(() -> {
            fClient.getRichTextComponent().getDocument().load(HostFixture.SYSTEM_OBJECT);
            return null;
        });
        HostFixture.await("tools", () -> SystemLiveEditorToolstripTabContributor.isToolstripVisible(fClient));
        assertEquals(Arrays.asList("insert_property", "insert_methods", "insert_state", "input_output",
            "analyze_system_object"), HostFixture.systemTools(fToolstrip.getTabConfiguration("editor")));
        // Exactly one tool set is on the editor tab.
        assertEquals(1, fToolstrip.getToolSets("editor").size());
    }

    @Test
    public void plainFunctionOtherExtensionOrDisabledSettingGetNoTools() throws Exception {
        open("twice.m", HostFixture.FUNCTION);
        activateAndLoad(HostFixture.FUNCTION);
        HostFixture.await("analysis", () -> HostFixture.requests(ANALYZE).size() == 1);
        HostFixture.settle();
        assertFalse(SystemLiveEditorToolstripTabContributor.isToolstripVisible(fClient));
        assertNull(HostFixture.systemTools(fToolstrip.getTabConfiguration("editor")));

        // The .mlx file with the same content sends no analysis, so the count stays at 1 after the
        // pause and settle.
        open("Acc.mlx", HostFixture.SYSTEM_OBJECT);
        activateAndLoad(HostFixture.SYSTEM_OBJECT);
        Thread.sleep(300);
        HostFixture.settle();
        assertEquals(1, HostFixture.requests(ANALYZE).size());

        System.setProperty("matlab.desktop.EnableJSSystemEditorToolstrip", "false");
        try {
            open("Acc.m", HostFixture.SYSTEM_OBJECT);
            // Checked right after open, before any activation or load.
            assertNull(fClient.getProperty(SystemLiveEditorToolstripTabContributor.TOOLSTRIP_STATE_ID));
        } finally {
            System.clearProperty("matlab.desktop.EnableJSSystemEditorToolstrip");
        }
    }

    // Whether the toolstrip shows the method as implemented.
    private boolean shownImplemented(final String id) {
        final Action action = fToolstrip.getToolSet("editor", "system_live_editor_toolset").getAction(id);
        // A null action, for a method absent from the current categories, counts as not
        // implemented.
        return action != null && Boolean.TRUE.equals(action.getValue(Action.SELECTED_KEY));
    }

    @Test
    public void editsUpdateMethodsOnlyWhileSystemObjectAndSavingAnalyzes() throws Exception {
        openSystemObject();
        // Methods typed before and after a save that makes it event-based show as implemented.
        type("function releaseImpl(obj)\nend\n");
        HostFixture.await("releaseImpl shown", () -> shownImplemented("Item_algorithmMethods_releaseImpl"));
        HostFixture.onEdt(() -> {
            final String text = fClient.getRichTextComponent().getTextArea().getText();
            // Swapping the superclass and saving leads to re-analysis. The event-method category
            // then appears, which the next wait detects by its action existing.
            fClient.getRichTextComponent().getTextArea().setText(text.replace("matlab.System", "matlab.DiscreteEventSystem"));
            fRepresentative.save();
            return null;
        });
        HostFixture.await("event-based methods", () -> fToolstrip.getToolSet("editor", "system_live_editor_toolset")
            .getAction("Item_eventAlgorithmMethods_setupEvents") != null);
        type("function setupEvents(obj)\nend\n");
        HostFixture.await("setupEvents shown", () -> shownImplemented("Item_eventAlgorithmMethods_setupEvents"));
        // Re-analysis replaces the tool set instead of adding a second one.
        assertEquals(1, fToolstrip.getToolSets("editor").size());

        // Saved as a plain class, it loses the tools and edits no longer update.
        HostFixture.onEdt(() -> {
            fClient.getRichTextComponent().getTextArea().setText(HostFixture.SYSTEM_OBJECT.replace("matlab.System", "handle"));
            fRepresentative.save();
            return null;
        });
        HostFixture.await("no tools", () -> !SystemLiveEditorToolstripTabContributor.isToolstripVisible(fClient));
        // Three analyses: the first load, the event-based save and the handle save.
        assertEquals(3, HostFixture.requests(ANALYZE).size());
        // Count before typing. An equal count after typing shows that edits no longer send
        // onUpdate.
        final int updates = HostFixture.requests("onUpdate").size();
        type("% comment\n");
        Thread.sleep(300);
        HostFixture.settle();
        assertEquals(updates, HostFixture.requests("onUpdate").size());
        assertNull(HostFixture.systemTools(fToolstrip.getTabConfiguration("editor")));
    }

    @Test
    public void saveAsSendsPathChangeAndFollowsTheNewFile() throws Exception {
        openSystemObject();
        // Read before saveAs, which changes it.
        final String oldPath = fClient.getLiveEditor().getLongName();
        final File newFile = new File(fFolder.getRoot(), "Renamed.m");
        HostFixture.onEdt(() -> {
            fRepresentative.saveAs(newFile);
            return null;
        });
        HostFixture.await("path change", () -> HostFixture.requests("onFilePathChange").size() == 1);
        // Arguments in order: the old path, then the new path.
        assertEquals(Arrays.asList(oldPath, newFile.getPath()), HostFixture.requests("onFilePathChange").get(0));
        // Renamed.m is in the same folder, so its requests pass the folder filter.
        HostFixture.await("analysis of the new file", () -> HostFixture.requests(ANALYZE).stream()
            .anyMatch(args -> args.get(0).equals(newFile.getPath())));

        type("function releaseImpl(obj)\nend\n");
        HostFixture.await("update of the new file", () -> HostFixture.requests("onUpdate").stream()
            .anyMatch(args -> args.get(0).equals(newFile.getPath())));
        HostFixture.await("releaseImpl shown", () -> shownImplemented("Item_algorithmMethods_releaseImpl"));
    }

    @Test
    public void closingSendsOnCloseAndReopeningStartsAfresh() throws Exception {
        openSystemObject();
        // Kept because openSystemObject, called below, replaces fClient.
        final LiveEditorClient closed = fClient;
        HostFixture.onEdt(() -> {
            LiveEditorGroup.getInstance().liveEditorClosed(closed);
            return null;
        });
        HostFixture.await("onClose", () -> HostFixture.requests("onClose").size() == 1);
        for (String key : new String[] { SystemLiveEditorToolstripTabContributor.TOOLSTRIP_STATE_ID,
            SystemLiveEditorToolstripTabContributor.TOOLSTRIP_CONTROLLER_ID,
            SystemLiveEditorToolstripTabContributor.TOOLSTRIP_LISTENERS_ID }) {
            // The key is passed as the message, so a failure names the property left behind.
            assertNull(key, closed.getProperty(key));
        }
        // No listener is left: edits and saves of the closed editor do nothing.
        type("% comment\n");
        HostFixture.onEdt(() -> {
            fRepresentative.save();
            return null;
        });
        Thread.sleep(300);
        HostFixture.settle();
        assertTrue(HostFixture.requests("onUpdate").isEmpty());
        // Only the first load's analysis; the save after close sent none.
        assertEquals(1, HostFixture.requests(ANALYZE).size());

        openSystemObject();
        // Reopening gives a new analysis, so the earlier close does not suppress it.
        assertEquals(2, HostFixture.requests(ANALYZE).size());
    }

    @Test
    public void showSystemObjectToolstripAnalyzesAgainAndToolsActOnTheFile() throws Exception {
        openSystemObject();
        HostFixture.onEdt(() -> {
            // Called on the Swing thread for the loaded client. It sends a second analysis.
            SystemLiveEditorToolstripTabContributor.showSystemObjectToolstrip(fClient);
            return null;
        });
        HostFixture.await("second analysis", () -> HostFixture.requests(ANALYZE).size() == 2);

        final TSToolSet toolSet = fToolstrip.getToolSet("editor", "system_live_editor_toolset");
        HostFixture.onEdt(() -> {
            toolSet.getAction("insert_state").actionPerformed(null);
            return null;
        });
        HostFixture.await("insertState", () -> HostFixture.requests("insertState").size() == 1);
        // insertState carries only the client's long name.
        assertEquals(Arrays.asList(fClient.getLiveEditor().getLongName()), HostFixture.requests("insertState").get(0));
    }
}
