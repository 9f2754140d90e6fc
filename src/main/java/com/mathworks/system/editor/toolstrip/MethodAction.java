/*
 * Toolstrip action for one System object method: clicking it asks MATLAB to insert that method
 * into the editor's file, unless the method is marked as implemented. The constructor registers
 * the action as its own tooltip provider and context-menu contributor through action properties.
 * Both of these roles depend on the method's reference page, whose path is built from the product,
 * class and method names. When that page exists under the doc root, the tooltip is a help panel
 * and the context menu gains a Help item. Otherwise the tooltip is plain styled text and the menu
 * is left unchanged.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.html.Url;
import com.mathworks.mlservices.MLHelpServices;
import com.mathworks.mlwidgets.actionbrowser.ActionBrowserUtils;
import com.mathworks.mlwidgets.actionbrowser.ActionToolTip;
import com.mathworks.mlwidgets.actionbrowser.ActionToolTipPanel;
import com.mathworks.mlwidgets.actionbrowser.FunctionReferenceUtils;
import com.mathworks.mlwidgets.actionbrowser.HelpOnSelectionProvider;
import com.mathworks.mlwidgets.actionbrowser.HelpPopupLauncher;
import com.mathworks.mvm.MVM;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.mwswing.MJAbstractAction;
import com.mathworks.mwswing.MJTextPane;
import com.mathworks.toolstrip.accessories.TSContextMenuContributor;
import com.mathworks.toolstrip.accessories.ToolTipContentProvider;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class MethodAction extends MJAbstractAction
    implements ToolTipContentProvider, TSContextMenuContributor, HelpPopupLauncher {

        private static final String SEALED_STRING = SystemObjectAPI.BUNDLE.getString("sealedMethod");
        private final EditorInterface fEditor;
        private final String fMethodName;
        private final String fMethodDisplayString;
        private final String fMethodDescription;
        private final String fMethodClass;
        private final String fReferencePageProduct;
        /**
         * Action property key that setImplemented writes and isImplemented reads.
         */
        private static final String ISIMPLEMENTED_PROPERTY = "ismethodimplemented";

        MethodAction(final EditorInterface editor, final MethodInfo methodInfo) {
            fEditor = editor;
            fMethodName = methodInfo.getName();
            // For event systems a method sealed for them gets a space and the bundle's
            // sealedMethod text appended to its label.
            fMethodDisplayString = fEditor.getState().isEventSystem() && methodInfo.isSealedForDES()
                ? fMethodName + " " + SEALED_STRING : fMethodName;
            // The short description carries the label, possibly with the sealed suffix, while NAME
            // carries the method's description text.
            putValue(Action.SHORT_DESCRIPTION, fMethodDisplayString);
            fMethodDescription = methodInfo.getDescription();
            putValue(Action.NAME, fMethodDescription);
            fMethodClass = methodInfo.getBaseClass();
            fReferencePageProduct = methodInfo.getProductReferencePage();

            // Registers this object under these keys as the tooltip content provider and the
            // context-menu contributor.
            putValue("tool-tip-content-provider", this);
            putValue("toolstrip-context-menu-contributor", this);
        }

        public String getMethodLabel() {
            return fMethodDisplayString;
        }

        /**
         * Path of the method's reference page relative to the product's doc
         * folder, e.g. 'ref/' or 'slref/' followed by class.method.html.
         */
        private String getReferencePagePath() {
            // For example, product simulink, class Foo.Bar and method stepImpl give
            // slref/foo.bar.stepimpl.html. Any other product uses the ref folder instead.
            final String baseDir = fReferencePageProduct.equals("simulink") ? "slref" : "ref";
            final String classNameLower = fMethodClass.toLowerCase();
            String methodNameLower = fMethodName.toLowerCase();
            // The constructor's reference page uses the short name.
            if (methodNameLower.equals("system object constructor"))
                methodNameLower = "constructor";
            return baseDir + "/" + classNameLower + "." + methodNameLower + ".html";
        }

        private boolean referencePageExists() {
            // An empty product means the method has no reference page, so no file check is made.
            if (fReferencePageProduct.equals("")) {
                return false;
            }
            // The full location is the doc root, then the product folder, then the relative path;
            // for example, docroot/simulink/slref/foo.bar.stepimpl.html.
            return new File(MLHelpServices.getDocRoot(), fReferencePageProduct + "/" + getReferencePagePath()).exists();
        }

        void setImplemented(final boolean isImplemented) {
            putValue(ISIMPLEMENTED_PROPERTY, isImplemented);
        }

        private boolean isImplemented() {
            // If the property was never set, the value is null and the method counts as not
            // implemented.
            final Boolean isImplemented = (Boolean) getValue(ISIMPLEMENTED_PROPERTY);

            if (isImplemented == null || !isImplemented) {
                return false;
            }

            return true;
        }

        public void actionPerformed(final ActionEvent e) {
            // Clicking a method already marked as implemented does nothing, so this action does
            // not insert it again.
            if (isImplemented()) {
                return;
            }
            final MVM mvm = MvmContext.get();
            // No outputs are requested. MATLAB receives the file path and the raw method name, not
            // the display label with any sealed suffix.
            final MatlabFevalRequest request = new MatlabFevalRequest("matlab.system.editor.internal.DocumentAction.insertSystemObjectMethod",
                0, new Object[] { fEditor.getFilePath(), fMethodName});
            mvm.getExecutor().submit(request);

        }

        public JComponent getToolTipContent() {
            final Url url = MethodAction.getURLForAction(this, true);
            if (url != null && referencePageExists()) {
                final ActionToolTipPanel panel = new ActionToolTipPanel(new HelpProvider(this), false);
                panel.setAlertMessage(SystemObjectAPI.BUNDLE.getString("disabledMethodMessage"));
                final Dimension preferredSize = panel.getPreferredSize();
                // The height is cut to three fifths of the preferred height (for example, 200
                // becomes 120), and the width is kept.
                preferredSize.setSize(preferredSize.getWidth(), 3 * preferredSize.getHeight() / 5);
                panel.setPreferredSize(preferredSize);

                // The alert text is null while the action is enabled, so only a disabled action
                // shows the event-system message. The last argument is the same page's URL built
                // with includeReference false.
                ActionToolTip.populateTipPanel(panel, url,
                    fMethodName,
                    fMethodName,
                    fMethodDescription,
                    "",
                    (this.isEnabled() ? null : SystemObjectAPI.BUNDLE.getString("desDisabledMethodMessage")),
                    MethodAction.getURLForAction(this, false));

                return panel;
            } else {
                // Fallback tooltip with the description on the first line and the label on the
                // second. Bolding characters 0 up to the description's length covers exactly that
                // first line.
                final String tipString = fMethodDescription + "\n" + fMethodDisplayString;

                final MJTextPane textPane = new MJTextPane();
                textPane.setEditable(false);
                textPane.setBackground(UIManager.getColor("ToolTip.background"));
                textPane.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
                textPane.setText(tipString);
                final SimpleAttributeSet attrs = new SimpleAttributeSet();
                StyleConstants.setBold(attrs, true);
                textPane.getStyledDocument().setCharacterAttributes(0, fMethodDescription.length(), attrs, false);
                return textPane;
            }
        }

        /**
         * Adds a help action to the toolstrip context menu for this action, if
         * help page exists for this.
         *
         * @param menu The menu to contribute to.
         * @param mouseEvent The mouse event that opened this context menu.
         */
        public void contributeToToolstripContextMenu(final JPopupMenu menu, final MouseEvent mouseEvent) {
            if (referencePageExists()) {
                final Url url = FunctionReferenceUtils.getFullUrlForProduct(fReferencePageProduct, getReferencePagePath(), true);
                final String fixUrl = ActionBrowserUtils.correctUrlForFileProtocol(url.toString());
                try {
                    final URL pageURL = new URL(fixUrl);
                    if (url != null) {
                        // Both inserts go at index 0, so a non-empty menu ends up as Help, then
                        // the separator, then the existing items. An empty menu gets the Help item
                        // alone.
                        if (menu.getSubElements().length > 0) {
                            menu.insert(new JPopupMenu.Separator(), 0);
                        }
                        menu.insert(new HelpAction(fMethodName, mouseEvent, pageURL, this), 0);
                    }
                } catch (MalformedURLException e) {
                    // No need to add the help menu item.
                }
            }
        }

        /**
         * A static helper method to get the full url for this method's reference
         * page.
         *
         * @param action The action whose reference page is wanted.
         * @return The url, or null if the action has no reference page product.
         */
        static Url getURLForAction(final MethodAction action, final boolean includeReference) {
            // Returns null for an empty product, which getToolTipContent treats the same as a
            // missing page.
            if (!action.fReferencePageProduct.equals("")) {
                return FunctionReferenceUtils.getFullUrlForProduct(action.fReferencePageProduct, action.getReferencePagePath(), includeReference);
            }
            return null;
        }

        /**
         * Routes help requests from the tooltip panel to ActionBrowserUtils, with the owning
         * MethodAction as the popup launcher.
         */
        private static class HelpProvider implements HelpOnSelectionProvider {

            private final HelpPopupLauncher fHelpLauncher;

            private HelpProvider(final HelpPopupLauncher helpLauncher) {
                fHelpLauncher = helpLauncher;
            }

            public void showHelpOnSelection(final URL url, final Rectangle rectangle) {
                ActionBrowserUtils.showHelpOnSelection(url, rectangle, null, fHelpLauncher);
            }

            public void showHelpOnSelection(final String string, final Rectangle rectangle) {
                ActionBrowserUtils.showHelpOnSelection(string, rectangle, null, fHelpLauncher);
            }
        }

        /**
         * Help popups launched through this action use the editor's text component as their
         * parent.
         */
        public JComponent getParentComponent() {
            return fEditor.getTextComponent();
        }

        private class HelpAction extends MJAbstractAction {

            private final MouseEvent fMouseEvent;
            private final URL fPageURL;
            private final HelpPopupLauncher fHelpLauncher;

            private HelpAction(final String actionName,
                final MouseEvent mouseEvent,
                final URL pageURL,
                final HelpPopupLauncher helpLauncher) {
                super(SystemObjectAPI.BUNDLE.getString("contextMenuHelpLabelPrefix") + " " + actionName);
                fMouseEvent = mouseEvent;
                fPageURL = pageURL;
                fHelpLauncher = helpLauncher;
                this.setComponentName("Insert");
            }

            public void actionPerformed(final ActionEvent event) {
                // The screen point where the context menu was opened is passed as a zero-size
                // rectangle to the help display.
                final Rectangle rectangle = new Rectangle(
                    fMouseEvent.getLocationOnScreen().x,
                    fMouseEvent.getLocationOnScreen().y,
                    0, 0);
                ActionBrowserUtils.showHelpOnSelection(fPageURL,
                    rectangle,
                    null,
                    fHelpLauncher);
            }
        }
    }
