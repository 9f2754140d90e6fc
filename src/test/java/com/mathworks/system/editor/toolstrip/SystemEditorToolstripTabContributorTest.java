/*
 * Exercises the contributor in a traditional editor. It covers which files get the system object
 * section and when analysis requests are sent: on open, on save and on an explicit show. It also
 * covers typing that updates the implemented-method checks, and the cleanup done on close. State
 * is observed through editor properties keyed by the contributor's constants, through the tab
 * configuration and through the recorded requests.
 */
package com.mathworks.system.editor.toolstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mathworks.matlab.api.editor.Editor;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemEditorToolstripTabContributorTest {

    /**
     * SimulinkToolsTest expects these same tools plus system_block.
     */
    private static final List<String> SYSTEM_TOOLS = Arrays.asList(
        "insert_property", "insert_methods", "insert_state", "input_output", "analyze_system_object");

    @Rule
    public final TemporaryFolder fFolder = new TemporaryFolder();

    private final SystemEditorToolstripTabContributor fContributor = new SystemEditorToolstripTabContributor();

    @BeforeClass
    public static void startEngine() {
        HostFixture.startEngine();
    }

    private Editor open(final String name, final String text) throws Exception {
        return HostFixture.openEditor(HostFixture.write(fFolder.getRoot(), name, text), fContributor);
    }

    /**
     * Compares string forms, so a null list matches an absent section ("null" equals "null"). A
     * list matches as "[a, b, ...]".
     */
    private void awaitSection(final Editor editor, final List<String> tools) throws Exception {
        HostFixture.await("section " + tools, () ->
            String.valueOf(tools).equals(String.valueOf(HostFixture.systemTools(editor.getTabConfiguration(fContributor)))));
    }

    @Test
    public void systemObjectGetsSectionAndPlainFunctionDoesNot() throws Exception {
        final Editor system = open("Acc.m", HostFixture.SYSTEM_OBJECT);
        awaitSection(system, SYSTEM_TOOLS);
        // The first analysis request carries the editor's long name as its first argument.
        assertEquals(system.getLongName(), HostFixture.requests("internal.matlab.desktop.editor.getSystemObjectInfo").get(0).get(0));

        final Editor function = open("twice.m", HostFixture.FUNCTION);
        // Waits for the function's analysis, then settles, so the absence check below runs after
        // its result is applied.
        HostFixture.await("analysis", () -> HostFixture.requests("internal.matlab.desktop.editor.getSystemObjectInfo").size() == 2);
        HostFixture.settle();
        assertNull(HostFixture.systemTools(function.getTabConfiguration(fContributor)));
        // The state property is set for this .m file even though it gets no section.
        assertNotNull(function.getProperty(SystemEditorToolstripTabContributor.TOOLSTRIP_STATE_ID));
    }

    @Test
    public void otherLanguageOrDisabledSettingGetsNothing() throws Exception {
        final Editor text = open("notes.txt", HostFixture.SYSTEM_OBJECT);
        assertNull(text.getProperty(SystemEditorToolstripTabContributor.TOOLSTRIP_STATE_ID));

        // The property is set only around this open and cleared in finally, so later tests keep
        // the default.
        System.setProperty("matlab.desktop.EnableJSSystemEditorToolstrip", "false");
        try {
            final Editor disabled = open("Acc.m", HostFixture.SYSTEM_OBJECT);
            assertNull(disabled.getProperty(SystemEditorToolstripTabContributor.TOOLSTRIP_STATE_ID));
        } finally {
            System.clearProperty("matlab.desktop.EnableJSSystemEditorToolstrip");
        }
        HostFixture.settle();
        // Neither the .txt file nor the disabled open sent an analysis request.
        assertTrue(HostFixture.requests("internal.matlab.desktop.editor.getSystemObjectInfo").isEmpty());
    }

    private static boolean isSelected(final Action action) {
        // A missing value (null) counts as not selected.
        return Boolean.TRUE.equals(action.getValue(Action.SELECTED_KEY));
    }

    @Test
    public void typingAMethodMarksItImplemented() throws Exception {
        final Editor editor = open("Acc.m", HostFixture.SYSTEM_OBJECT);
        awaitSection(editor, SYSTEM_TOOLS);
        final String id = "Item_algorithmMethods_releaseImpl";
        // stepImpl is in the source, so its item is checked; releaseImpl is not.
        assertTrue(isSelected(HostFixture.toolSet(fContributor).getAction("Item_algorithmMethods_stepImpl")));
        assertFalse(isSelected(HostFixture.toolSet(fContributor).getAction(id)));

        HostFixture.onEdt(() -> {
            // Inserts before the last "end", which closes the class, so the new function lands
            // after the methods block.
            editor.getDocument().insertString(editor.getText().lastIndexOf("end"),
                "    function releaseImpl(obj)\n    end\n", null);
            return null;
        });
        HostFixture.await("releaseImpl implemented", () -> isSelected(HostFixture.toolSet(fContributor).getAction(id)));
        // The first onUpdate request carries only the editor's long name.
        assertEquals(Arrays.asList(editor.getLongName()), HostFixture.requests("onUpdate").get(0));
    }

    @Test
    public void savingAnalyzesAndDroppingTheSuperclassLosesTheSection() throws Exception {
        final Editor editor = open("Acc.m", HostFixture.SYSTEM_OBJECT);
        awaitSection(editor, SYSTEM_TOOLS);

        HostFixture.onEdt(() -> {
            // Appending a comment keeps the file a system object. The save sends onSave with
            // false, plus a second analysis, which makes two in total.
            editor.getDocument().insertString(editor.getText().length(), "% more\n", null);
            editor.save();
            return null;
        });
        HostFixture.await("onSave", () -> HostFixture.requests("onSave").size() == 1);
        assertEquals(Arrays.asList(editor.getLongName(), false), HostFixture.requests("onSave").get(0));
        assertEquals(2, HostFixture.requests("internal.matlab.desktop.editor.getSystemObjectInfo").size());

        HostFixture.onEdt(() -> {
            // Replaces the first line so the class derives from handle. The next save sends onSave
            // with true, and the section disappears.
            editor.getDocument().remove(0, editor.getText().indexOf('\n'));
            editor.getDocument().insertString(0, "classdef Acc < handle", null);
            editor.save();
            return null;
        });
        awaitSection(editor, null);
        assertEquals(Arrays.asList(editor.getLongName(), true), HostFixture.requests("onSave").get(1));
        // Losing the section also clears the document listener property.
        assertNull(editor.getProperty(SystemEditorToolstripTabContributor.DOCUMENT_LISTENER));
    }

    @Test
    public void closingSendsOnCloseClosesDialogsAndClearsProperties() throws Exception {
        final Editor editor = open("Acc.m", HostFixture.SYSTEM_OBJECT);
        awaitSection(editor, SYSTEM_TOOLS);
        assertNotNull(editor.getProperty(SystemEditorToolstripTabContributor.DOCUMENT_LISTENER));
        // Returns the visible enumeration dialog, or null if none is showing, and the assertion
        // below rejects null.
        final JFrame dialog = HostFixture.onEdt(() -> {
            HostFixture.toolSet(fContributor).getAction("enumeration").actionPerformed(null);
            for (java.awt.Frame frame : JFrame.getFrames()) {
                if (frame.isVisible() && frame.getTitle().equals("Insert Enumeration Property")) {
                    return (JFrame) frame;
                }
            }
            return null;
        });
        assertNotNull(dialog);

        HostFixture.onEdt(() -> {
            editor.close();
            return null;
        });
        HostFixture.await("onClose", () -> HostFixture.requests("onClose").size() == 1);
        assertEquals(Arrays.asList(editor.getLongName()), HostFixture.requests("onClose").get(0));
        // Closing the editor disposes the open dialog, so it is no longer displayable.
        assertFalse(dialog.isDisplayable());
        assertNull(editor.getProperty(SystemEditorToolstripTabContributor.TOOLSTRIP_STATE_ID));
        assertNull(editor.getProperty(SystemEditorToolstripTabContributor.TOOLSTRIP_CONTROLLER_ID));
        assertNull(editor.getProperty(SystemEditorToolstripTabContributor.DOCUMENT_LISTENER));
    }

    @Test
    public void showSystemObjectToolstripAnalyzesAgain() throws Exception {
        final Editor editor = open("Acc.m", HostFixture.SYSTEM_OBJECT);
        awaitSection(editor, SYSTEM_TOOLS);
        HostFixture.onEdt(() -> {
            // Called on the Swing thread. It sends a second analysis even though the section is
            // already showing.
            SystemEditorToolstripTabContributor.showSystemObjectToolstrip(editor);
            return null;
        });
        HostFixture.await("second analysis",
            () -> HostFixture.requests("internal.matlab.desktop.editor.getSystemObjectInfo").size() == 2);
    }
}
