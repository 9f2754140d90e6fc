// The example host: a stand-in that plays the host desktop's part and starts the plug-in on one .m
// file, in the classic editor or, with --live, in the live editor.
//   HostExample [--live] FILE
package example;

import com.mathworks.matlab.api.editor.Editor;
import com.mathworks.matlab.api.editor.EditorToolstripTabContributor;
import com.mathworks.mde.liveeditor.LiveEditorClient;
import com.mathworks.mde.liveeditor.LiveEditorGroup;
import com.mathworks.mde.liveeditor.LiveEditorRepresentative;
import com.mathworks.mde.liveeditor.LiveEditorToolstripContributor;
import com.mathworks.mde.liveeditor.ToolstripRepresentative;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.system.editor.toolstrip.MATLABCommandSender;
import com.mathworks.system.editor.toolstrip.SystemEditorToolstripTabContributor;
import com.mathworks.system.editor.toolstrip.SystemLiveEditorToolstripTabContributor;
import com.mathworks.system.editor.toolstrip.SystemToolstripInfoRegistrar;
import com.mathworks.toolstrip.accessories.TSContextMenuContributor;
import com.mathworks.toolstrip.accessories.ToolTipContentProvider;
import com.mathworks.toolstrip.components.popups.ListItem;
import com.mathworks.toolstrip.components.popups.PopupList;
import com.mathworks.toolstrip.factory.TSRegistry;
import com.mathworks.toolstrip.factory.TSTabConfiguration;
import com.mathworks.toolstrip.factory.TSToolSet;
import com.mathworks.toolstrip.factory.TSToolSetContents;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class HostExample {

    private static final String EDITOR_TAB = "editor";

    private HostExample() {
    }

    public static void main(final String[] args) throws Exception {
        final boolean live = args.length > 1 && args[0].equals("--live");
        final File file = new File(args[args.length - 1]).getAbsoluteFile();

        // Start the engine; once it is ready, requests run at once.
        MvmContext.get().start();
        MATLABCommandSender.setIsMVMInitialized();

        // Register the toolstrip pieces, as the desktop does at start.
        final TSRegistry registry = new TSRegistry();
        new SystemToolstripInfoRegistrar().registerToolstripInfo(registry);
        for (TSTabConfiguration tab : registry.getTabConfigurations()) {
            System.out.println("registered tab " + tab.getName() + ", contributing to " + tab.getContributeToName());
        }
        for (TSToolSetContents contents : registry.getToolSetContents()) {
            System.out.println("registered toolset " + contents.getId());
        }

        // Open the file in a window.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    if (live) {
                        openLiveEditor(file, registry);
                    } else {
                        openEditor(file);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // The classic editor: the contributor contributes when the editor opens and on each refresh.
    private static void openEditor(final File file) throws Exception {
        final SystemEditorToolstripTabContributor contributor = new SystemEditorToolstripTabContributor();
        final Editor editor = new Editor(file, Collections.<EditorToolstripTabContributor>singletonList(contributor));
        final JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final ChangeListener redraw = new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                drawTools(tools, editor.getTabConfiguration(contributor), contributor.getSupportingToolSets());
            }
        };
        editor.addToolstripListener(redraw);
        redraw.stateChanged(null);

        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final JFrame frame = createFrame(file, buttons, tools, new JScrollPane(editor.getTextComponent()));
        addButton(buttons, "Save", new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                try {
                    editor.save();
                } catch (final Exception x) {
                    x.printStackTrace();
                }
            }
        });
        // Closing the window closes the editor.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                editor.close();
            }
        });
        frame.setVisible(true);
    }

    // The live editor: contributions go to a toolstrip whose editor tab starts as the registered one.
    private static void openLiveEditor(final File file, final TSRegistry registry) throws Exception {
        final LiveEditorClient client = new LiveEditorClient(file);
        final ToolstripRepresentative toolstrip = new ToolstripRepresentative(registry);
        final LiveEditorRepresentative representative = new LiveEditorRepresentative(client, toolstrip,
            Collections.<LiveEditorToolstripContributor>singletonList(new SystemLiveEditorToolstripTabContributor()));
        LiveEditorGroup.getInstance().liveEditorOpened(client);
        final JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final ChangeListener redraw = new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                drawTools(tools, toolstrip.getTabConfiguration(EDITOR_TAB), toolstrip.getToolSets(EDITOR_TAB));
            }
        };
        representative.addToolstripListener(redraw);
        representative.refreshToolstrip();

        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final JFrame frame = createFrame(file, buttons, tools, client);
        addButton(buttons, "Save", new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                try {
                    representative.save();
                } catch (final Exception x) {
                    x.printStackTrace();
                }
            }
        });
        addButton(buttons, "Save As...", new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                final JFileChooser chooser = new JFileChooser(file.getParentFile());
                try {
                    if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
                        representative.saveAs(chooser.getSelectedFile());
                        frame.setTitle(chooser.getSelectedFile().getAbsolutePath());
                    }
                } catch (final Exception x) {
                    x.printStackTrace();
                }
            }
        });
        // The desktop hears the window's activation; closing the window closes the live editor.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(final WindowEvent e) {
                MatlabDesktopServices.getDesktop().clientActivated(client);
            }

            @Override
            public void windowClosing(final WindowEvent e) {
                LiveEditorGroup.getInstance().liveEditorClosed(client);
            }
        });
        frame.setVisible(true);

        // Load the document.
        client.getRichTextComponent().getDocument().load(
            new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    // A window with the buttons, then the tools, above the text.
    private static JFrame createFrame(final File file, final JPanel buttons, final JPanel tools, final JComponent text) {
        final JFrame frame = new JFrame(file.getPath());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        final JPanel top = new JPanel(new BorderLayout());
        top.add(buttons, BorderLayout.NORTH);
        top.add(tools, BorderLayout.CENTER);
        frame.add(top, BorderLayout.NORTH);
        frame.add(text, BorderLayout.CENTER);
        frame.setSize(1250, 600);
        return frame;
    }

    private static void addButton(final JPanel buttons, final String label, final ActionListener listener) {
        final JButton button = new JButton(label);
        button.addActionListener(listener);
        buttons.add(button);
    }

    // Draw the tab's tools as a row of buttons, from the toolsets that hold them.
    private static void drawTools(final JPanel tools, final TSTabConfiguration tab, final List<TSToolSet> toolSets) {
        tools.removeAll();
        if (tab != null) {
            for (TSTabConfiguration.Section section : tab.getSections()) {
                tools.add(new JLabel(section.getLabel() + ":"));
                for (TSTabConfiguration.ToolParameters tool : section.getTools()) {
                    if (tool == null) {
                        tools.add(new JSeparator(SwingConstants.VERTICAL));
                    }
                    for (TSToolSet toolSet : toolSets) {
                        if (tool != null && toolSet.getId().equals(tool.getToolSetId())) {
                            addTool(tools, toolSet, tool.getToolName());
                        }
                    }
                }
            }
        }
        tools.revalidate();
        tools.repaint();
    }

    // A button runs the tool's action; a tool with items opens a popup menu of them.
    private static void addTool(final JPanel tools, final TSToolSet toolSet, final String id) {
        final TSToolSetContents.ToolParameters tool = toolSet.getContents().getTool(id);
        final Action action = toolSet.getAction(id);
        final boolean hasItems = !tool.getChildren().isEmpty() || toolSet.getListDecorator(id) != null;
        final JButton button = action != null ? new JButton(action)
            : new JButton(tool.getLabel() != null ? tool.getLabel() : id.replace('_', ' '), tool.getIcon());
        button.setName(id);
        tools.add(button);
        if (hasItems) {
            final JButton popupButton = action != null ? new JButton("\u25BE") : button;
            popupButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    createPopup(toolSet, tool).show(popupButton, 0, popupButton.getHeight());
                }
            });
            if (popupButton != button) {
                tools.add(popupButton);
            }
        }
    }

    private static JPopupMenu createPopup(final TSToolSet toolSet, final TSToolSetContents.ToolParameters tool) {
        final JPopupMenu menu = new JPopupMenu();
        addItems(menu, toolSet, tool.getChildren());
        // The list decorator fills the rest of the popup.
        final TSToolSet.ListDecorator decorator = toolSet.getListDecorator(tool.getId());
        if (decorator != null) {
            final PopupList list = new PopupList();
            decorator.decorateList(list);
            for (int k = 0; k < list.getModel().getSize(); k++) {
                final ListItem item = (ListItem) list.getModel().getElementAt(k);
                if (item.getHeader() != null) {
                    menu.add(new JLabel(item.getHeader()));
                } else if (Boolean.TRUE.equals(item.getAttribute(ListItem.HAS_CHECKBOX))) {
                    final JMenuItem entry = createItem(item.getAction(), true);
                    entry.setSelected(Boolean.TRUE.equals(item.getAttribute(ListItem.CHECKVALUE_STATE)));
                    menu.add(entry);
                } else {
                    menu.add(createItem(item.getAction(), false));
                }
            }
        }
        return menu;
    }

    // Gallery entries are check entries that show their action's selected state.
    private static void addItems(final JPopupMenu menu, final TSToolSet toolSet,
                                 final List<TSToolSetContents.ToolParameters> items) {
        for (TSToolSetContents.ToolParameters item : items) {
            final Action action = toolSet.getAction(item.getId());
            if (item.getType() == TSToolSetContents.ToolType.GROUP) {
                menu.add(new JLabel(item.getLabel()));
            } else if (action != null) {
                menu.add(createItem(action, action.getValue(Action.SELECTED_KEY) != null));
            } else if (item.getType() != TSToolSetContents.ToolType.GALLERY) {
                final JMenuItem entry = new JMenuItem(item.getLabel());
                entry.setEnabled(false);
                menu.add(entry);
            }
            addItems(menu, toolSet, item.getChildren());
        }
    }

    // An entry runs its action; a check entry shows the action's selected state, its tooltip, and,
    // on a right click, its context menu where the action has them.
    private static JMenuItem createItem(final Action action, final boolean check) {
        final Object tipProvider = action.getValue("tool-tip-content-provider");
        final Object contributor = action.getValue("toolstrip-context-menu-contributor");
        if (!check) {
            return new JMenuItem(action);
        }
        final JMenuItem entry = new JCheckBoxMenuItem() {
            @Override
            public JToolTip createToolTip() {
                return createRichToolTip(this, tipProvider);
            }

            // A right click opens the context menu once released, and does not run the entry.
            @Override
            protected void processMouseEvent(final MouseEvent e) {
                if (!SwingUtilities.isRightMouseButton(e) || !(contributor instanceof TSContextMenuContributor)) {
                    super.processMouseEvent(e);
                } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                    final JPopupMenu contextMenu = new JPopupMenu();
                    ((TSContextMenuContributor) contributor).contributeToToolstripContextMenu(contextMenu, e);
                    // It opens on the gallery's button, as showing it closes the gallery.
                    final Component button = ((JPopupMenu) getParent()).getInvoker();
                    final Point point = SwingUtilities.convertPoint(this, e.getPoint(), button);
                    if (contextMenu.getComponentCount() > 0) {
                        contextMenu.show(button, point.x, point.y);
                    }
                }
            }
        };
        // A click does not toggle the check mark: it follows the action's selected state.
        entry.setModel(new DefaultButtonModel());
        entry.setAction(action);
        return entry;
    }

    private static JToolTip createRichToolTip(final JComponent owner, final Object tipProvider) {
        final JToolTip tip = new JToolTip();
        tip.setComponent(owner);
        if (tipProvider instanceof ToolTipContentProvider) {
            final JComponent content = ((ToolTipContentProvider) tipProvider).getToolTipContent();
            tip.setLayout(new BorderLayout());
            tip.add(content);
            tip.setPreferredSize(content.getPreferredSize());
        }
        return tip;
    }
}
