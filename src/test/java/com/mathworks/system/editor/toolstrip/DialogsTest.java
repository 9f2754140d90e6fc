/*
 * Drives the toolstrip's insert dialogs and checks the requests they send. Each test writes a
 * system object file into a temporary folder and opens it with the contributor so its tool set
 * exists. It then fires an action, finds the dialog frame by title and its controls by component
 * name, and clicks them on the Swing thread. Back on the test thread, it polls the recorded
 * requests. The engine is started once for the class, before any editor opens.
 */
package com.mathworks.system.editor.toolstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.matlab.api.editor.Editor;
import com.mathworks.mlservices.MLHelpServices;
import com.mathworks.toolstrip.factory.TSToolSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DialogsTest {

    @Rule
    public final TemporaryFolder fFolder = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so each test gets its own contributor and its own
     * tool set.
     */
    private final SystemEditorToolstripTabContributor fContributor = new SystemEditorToolstripTabContributor();

    @BeforeClass
    public static void startEngine() {
        HostFixture.startEngine();
    }

    /**
     * Writes Acc.m, then waits until the system object section is in the tab before returning the
     * contributor's first supporting tool set.
     */
    private TSToolSet openSystemObject() throws Exception {
        HostFixture.openWithTools(HostFixture.write(fFolder.getRoot(), "Acc.m", HostFixture.SYSTEM_OBJECT), fContributor);
        return HostFixture.toolSet(fContributor);
    }

    /**
     * Skips frames that are no longer displayable, so a disposed dialog with the same title is not
     * returned. The cast is unchecked, so a matching frame that is not a JFrame throws
     * ClassCastException.
     */
    private static JFrame frame(final String title) {
        for (Frame frame : Frame.getFrames()) {
            if (frame.isDisplayable() && frame.getTitle().equals(title)) {
                return (JFrame) frame;
            }
        }
        return null;
    }

    /**
     * Searches depth first and tests a child's own name before descending into it, so the first
     * match in component order wins. Children with no name never match, because name.equals(null)
     * is false. The cast is unchecked, so a wrong type argument fails only where the caller uses
     * the result.
     */
    private static <T extends Component> T find(final Container container, final String name) {
        for (Component child : container.getComponents()) {
            if (name.equals(child.getName())) {
                @SuppressWarnings("unchecked")
                final T found = (T) child;
                return found;
            }
            if (child instanceof Container) {
                final T found = find((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * If no component has the name, find returns null and doClick throws NullPointerException,
     * which fails the test. doClick runs the button's listeners at once on the calling thread.
     */
    private static void click(final JFrame frame, final String name) {
        DialogsTest.<AbstractButton>find(frame, name).doClick();
    }

    /**
     * Reads column 0 only, in row order. The default enumeration table therefore gives [red,
     * green, blue].
     */
    private static List<Object> values(final JTable table) {
        final Object[] values = new Object[table.getRowCount()];
        for (int k = 0; k < values.length; k++) {
            values[k] = table.getValueAt(k, 0);
        }
        return Arrays.asList(values);
    }

    @Test
    public void enumerationDialogInsertsWhatWasEntered() throws Exception {
        final TSToolSet toolSet = openSystemObject();
        // Built the same way as the file written by openSystemObject, so it equals the first
        // argument of the recorded requests.
        final String path = new File(fFolder.getRoot(), "Acc.m").getPath();
        HostFixture.onEdt(() -> {
            toolSet.getAction("enumeration").actionPerformed(null);
            final JFrame frame = frame("Insert Enumeration Property");
            final JTable table = find(frame, "EnumerationTable");
            // The table stays hidden until CreateNewEnumeration is clicked.
            assertFalse(table.isShowing());
            click(frame, "CreateNewEnumeration");
            assertTrue(table.isShowing());

            // Add a row, make green the default and remove red.
            click(frame, "AddRow");
            ((JTextField) table.getEditorComponent()).setText("cyan");
            ((JRadioButton) table.getValueAt(1, 1)).setSelected(true);
            // Selects row 0, which holds red, so the next RemoveRow deletes it. The rows left are
            // green, blue and cyan, with green marked as the default, as the first request below
            // expects.
            table.changeSelection(0, 0, false, false);
            click(frame, "RemoveRow");
            click(frame, "InsertButton");
            // Insert hides the frame. The same frame and table references are checked again after
            // the action reopens it, so the dialog object is reused.
            assertFalse(frame.isVisible());

            // Reopened, it starts from the defaults; Cancel hides it; Help shows its topic.
            toolSet.getAction("enumeration").actionPerformed(null);
            assertTrue(frame.isVisible());
            assertEquals(Arrays.asList("red", "green", "blue"), values(table));
            assertFalse(table.isShowing());
            click(frame, "HelpSystemObjectAttributes");
            click(frame, "CancelButton");
            assertFalse(frame.isVisible());

            // With every row removed, Insert sends an empty list.
            toolSet.getAction("enumeration").actionPerformed(null);
            click(frame, "CreateNewEnumeration");
            // Three removals empty the three default rows.
            for (int k = 0; k < 3; k++) {
                click(frame, "RemoveRow");
            }
            click(frame, "InsertButton");
            // The lambda is a Callable and so must return a value.
            return null;
        });
        // Waits for both inserts to be recorded before reading them. The first has default green
        // and values green, blue, cyan. The second, sent from an empty table, has default "" and
        // an empty list.
        HostFixture.await("inserts", () -> HostFixture.requests("insertEnumerationProperty").size() == 2);
        assertEquals(Arrays.asList(path, "Color", "ColorValues", true, "green", Arrays.asList("green", "blue", "cyan")),
            HostFixture.requests("insertEnumerationProperty").get(0));
        assertEquals(Arrays.asList(path, "Color", "ColorValues", true, "", Collections.emptyList()),
            HostFixture.requests("insertEnumerationProperty").get(1));
        // Help was clicked during the second opening, so the last topic shown must belong to the
        // enumeration dialog.
        final List<String> shown = MLHelpServices.getShownHelp();
        assertTrue(shown.get(shown.size() - 1).startsWith("sysobj_insert_enumeration_property"));
    }

    @Test
    public void customPropertyDialogSendsEnabledCheckedAttributes() throws Exception {
        final TSToolSet toolSet = openSystemObject();
        HostFixture.onEdt(() -> {
            toolSet.getAction("custom").actionPerformed(null);
            final JFrame frame = frame("Insert Custom Property");
            // Checking Constant disables the set-access, Dependent and DiscreteState controls.
            click(frame, "Constant");
            assertFalse(find(frame, "SetAccessCombo").isEnabled());
            assertFalse(find(frame, "Dependent").isEnabled());
            assertFalse(find(frame, "DiscreteState").isEnabled());
            // Checking Logical disables PositiveInteger.
            click(frame, "Logical");
            assertFalse(find(frame, "PositiveInteger").isEnabled());
            click(frame, "Hidden");
            DialogsTest.<JComboBox<?>>find(frame, "GetAccessCombo").setSelectedIndex(2);
            click(frame, "HelpSystemObjectAttributes");
            click(frame, "InsertButton");
            return null;
        });
        HostFixture.await("insert", () -> HostFixture.requests("insertCustomProperty").size() == 1);
        // The checked attributes come back as Logical, Constant, Hidden, not in click order
        // (Constant, Logical, Hidden). The access values are public and private.
        assertEquals(Arrays.asList(new File(fFolder.getRoot(), "Acc.m").getPath(), "public", "private",
            Arrays.asList("Logical", "Constant", "Hidden")), HostFixture.requests("insertCustomProperty").get(0));
        final List<String> shown = MLHelpServices.getShownHelp();
        assertTrue(shown.get(shown.size() - 1).startsWith("sysobj_insert_custom_property"));
    }

    @Test
    public void stringSetPanelShownInADialogInsertsThePair() throws Exception {
        final File file = HostFixture.write(fFolder.getRoot(), "Acc.m", HostFixture.SYSTEM_OBJECT);
        HostFixture.onEdt(() -> {
            // Wraps the panel and an editor for the file directly in a dialog, with no contributor
            // or tool set.
            final InsertCodeDialog dialog = new InsertCodeDialog(new StringSetPanel(),
                new TraditionalEditor(new Editor(file, Collections.emptyList())));
            dialog.show();
            // Insert with the panel's defaults sends Color, red and the three default values.
            click(frame("Insert String Set Property"), "InsertButton");
            return null;
        });
        HostFixture.await("insert", () -> HostFixture.requests("insertStringSetPropertyPair").size() == 1);
        assertEquals(Arrays.asList(file.getPath(), "Color", "red", Arrays.asList("red", "green", "blue")),
            HostFixture.requests("insertStringSetPropertyPair").get(0));
    }
}
