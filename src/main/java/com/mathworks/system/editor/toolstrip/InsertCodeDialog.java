/*
 * Wraps an InsertCodePanel in a non-resizable frame with Insert, Cancel and Help buttons along the
 * bottom. The constructor hands the editor and frame to the panel before laying out, so the panel
 * already holds them when its buttons fire. The panel's component goes at the top of a
 * BorderLayout and the buttons sit right-aligned at the bottom. Insert runs the panel's onInsert
 * and then hides the frame, Cancel only hides it, and Help delegates to the panel. The frame is
 * reused across showings: reshow resets the panel only when the frame is hidden, and cleanup
 * disposes of it.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.mwswing.MJHelpButton;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.border.EmptyBorder;

public class InsertCodeDialog {
    private InsertCodePanel fPanel;
    private final MJFrame fFrame;
    private final static int GAP = 6;

    /**
     *  This class provides a dialog with a set of components supplied by an {@link InsertCodePanel}
     *  and standard "insert", "cancel" and "help" buttons at the bottom.  This lets an
     *  InsertCodePanel be displayed either in the dialog or in another container.
     * @param panel  Defines the components to appear in the dialog.
     * @param editor A reference to the current editor, to which the inserted code will go.
     */
    public InsertCodeDialog(final InsertCodePanel panel, final EditorInterface editor) {
        fFrame = new MJFrame(panel.getTitle());
        // The frame name is derived from the panel component's name; for example, a component
        // named Attributes gives AttributesDialogFrame.
        fFrame.setName(panel.getComponent().getName() + "DialogFrame");
        fFrame.setCloseOnEscapeEnabled(true);

        fPanel = panel;
        fPanel.initializePanel(editor, fFrame);

        layoutComponents();
        // This must come after layoutComponents, which packs the frame. The width is at least the
        // panel's minimum: with a minimum of 400 and a packed preferred width of 350, the frame
        // becomes 400 wide. The height stays at the packed preferred height.
        fFrame.setSize(Math.max(fPanel.getMinWidth(), fFrame.getPreferredSize().width),
                fFrame.getPreferredSize().height);
        fFrame.setLocationRelativeTo(editor.getTextComponent());
    }

    public void hide() {
        fFrame.setVisible(false);
    }
    
    public void cleanup() {
        fFrame.dispose();
    }
    
    public void show() {
        fFrame.setVisible(true);
        fPanel.setFocusToFirstComponent();
    }
    
    /**
     * An already visible dialog keeps the user's entries, while a hidden one is reset to its
     * defaults before it reappears.
     */
    public void reshow() {
        if (fFrame.isVisible())
            show();
        else {
            fPanel.resetPanel();
            show();
        }
    }
    
    private void layoutComponents() {
        final MJButton insertButton = new MJButton(SystemObjectAPI.BUNDLE.getString("insertButton"));
        insertButton.setName("InsertButton");
        final MJButton cancelButton = new MJButton(MJUtilities.intlString("labelCancel"));
        cancelButton.setName("CancelButton");
        final MJButton helpButton = new MJHelpButton();
        helpButton.setName("HelpSystemObjectAttributes");
            
        insertButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                fPanel.onInsert();
                hide();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                hide();
            }
        });

        helpButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                fPanel.openHelp();
            }
        });

        fFrame.setLayout(new BorderLayout());
        // Pressing Enter in the frame triggers Insert.
        fFrame.getRootPane().setDefaultButton(insertButton);

        fPanel.getComponent().setBorder(new EmptyBorder(GAP, GAP, GAP, GAP));
        fFrame.add(fPanel.getComponent(), BorderLayout.PAGE_START); 
        
        final MJPanel buttonPanel = new MJPanel();
        buttonPanel.setBorder(new EmptyBorder(0, GAP, GAP, GAP / 2));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING, GAP / 2, 0));
        buttonPanel.add(insertButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);

        fFrame.add(buttonPanel, BorderLayout.PAGE_END);
        fFrame.setResizable(false);
        fFrame.pack();
    }
}
