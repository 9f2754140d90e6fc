/*
 * Tests the method catalogue, the methods gallery and the insert dialogs with no engine running.
 * The gallery helper builds a ToolSet from the toolset XML for a ToolstripState and turns the
 * insert_methods_gallery tool into one "id=count" string per group, so the results for two states
 * can be compared directly. The dialog test builds an enumeration-property dialog for a written
 * file on the Swing event thread and walks its frame for texts.
 */
package com.mathworks.system.editor.toolstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mathworks.matlab.api.editor.Editor;
import com.mathworks.mwswing.MJButton;
import com.mathworks.toolstrip.factory.TSToolSetContents;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolSetTest {

    /**
     * JUnit gives each test a new folder and deletes it afterwards; the dialog test writes Acc.m
     * there.
     */
    @Rule
    public final TemporaryFolder fFolder = new TemporaryFolder();

    @Test
    public void catalogueHas63MethodsWithDistinctIndices() {
        assertEquals(63, SystemObjectAPI.getNumMethods());
        // A duplicate index would leave fewer than 63 entries here, so equal sizes mean the
        // categories hold 63 distinct indices, including 0 and 62.
        final Set<Integer> indices = new HashSet<Integer>();
        for (MethodCategory category : SystemObjectAPI.GALLERY_CATEGORIES) {
            for (MethodInfo info : category.getMethods()) {
                indices.add(info.getLinearIndex());
            }
        }
        assertEquals(63, indices.size());
        assertTrue(indices.contains(0) && indices.contains(62));
    }

    // The gallery's groups, each with its number of entries.
    private static List<String> gallery(final ToolstripState state) {
        // Built anew on each call, so a state flag changed between calls shows in the next result.
        final TSToolSetContents contents = new ToolSet(state, "system_editor_toolset",
            "resources/SystemEditorToolset.xml").getTSToolSet().getContents();
        final List<String> groups = new ArrayList<String>();
        for (TSToolSetContents.ToolParameters group : contents.getTool("insert_methods_gallery").getChildren()) {
            assertEquals(TSToolSetContents.ToolType.GROUP, group.getType());
            groups.add(group.getId() + "=" + group.getChildren().size());
        }
        assertNotNull(contents.getTool("insert_property"));
        return groups;
    }

    @Test
    public void galleryShowsEventCategoriesOnlyForEventSystemsAndNoSimulinkCategories() {
        final ToolstripState state = new ToolstripState();
        state.setSystem(true);
        final List<String> plain = gallery(state);
        // The plain system gallery has 4+1+6+7+4 = 22 entries in five groups.
        assertEquals("[Category_algorithmMethods=4, Category_constructorMethods=1, Category_psMethods=6, "
            + "Category_ioMethods=7, Category_lsMethods=4]", plain.toString());

        state.setEventSystem(true);
        final List<String> event = gallery(state);
        assertEquals("Category_eventSpecificationMethods=4", event.get(0));
        assertEquals("Category_eventAlgorithmMethods=12", event.get(1));
        // The two event groups, 16 more entries, come first, and the five plain groups follow
        // unchanged and in the same order.
        assertEquals(plain, event.subList(2, event.size()));
    }

    /**
     * Depth first, so a parent's text comes before its descendants'; every Swing component is a
     * Container, so nested labels, buttons and fields are all reached.
     */
    private static List<String> texts(final Container container) {
        final List<String> texts = new ArrayList<String>();
        for (Component child : container.getComponents()) {
            if (child instanceof JLabel) {
                texts.add(((JLabel) child).getText());
            } else if (child instanceof MJButton) {
                texts.add(((MJButton) child).getText());
            } else if (child instanceof JTextField) {
                texts.add(((JTextField) child).getText());
            }
            if (child instanceof Container) {
                texts.addAll(texts((Container) child));
            }
        }
        return texts;
    }

    @Test
    public void dialogsShowTheirTexts() throws Exception {
        final File file = HostFixture.write(fFolder.getRoot(), "Acc.m", HostFixture.SYSTEM_OBJECT);
        final JFrame frame = HostFixture.onEdt(new Callable<JFrame>() {
            @Override
            public JFrame call() throws Exception {
                final EnumerationPanel panel = new EnumerationPanel();
                new InsertCodeDialog(panel, new TraditionalEditor(new Editor(file, Collections.emptyList())));
                // Only the frame is kept: it is the panel component's window ancestor, so the cast
                // needs the dialog to place that component in a JFrame.
                return (JFrame) SwingUtilities.getWindowAncestor(panel.getComponent());
            }
        });
        assertEquals("Insert Enumeration Property", frame.getTitle());
        final List<String> texts = texts(frame.getContentPane());
        // containsAll ignores order and extra texts; the list itself is the failure message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
            "Property name:", "Color", "Enumeration name:", "ColorValues", "Insert", "Cancel", "Help")));
        assertEquals("Insert Custom Property", new CustomPropertyPanel().getTitle());
        assertEquals("Insert String Set Property", new StringSetPanel().getTitle());
    }
}
