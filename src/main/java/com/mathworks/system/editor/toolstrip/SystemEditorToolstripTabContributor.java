/*
 * Adds a system-object toolset to the editor tab and keeps toolstrip state per editor in editor
 * properties. The first contribution for a MATLAB-language editor stores a ToolstripState and a
 * controller on the editor, hooks dirty-state and close events, and analyzes the code. Later
 * contributions refresh the tools and attach or detach a debounced document listener, depending on
 * whether the state reports a system object. The close cleanup clears all three property keys, so
 * the next contribution reinitializes that editor.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.matlab.api.editor.Editor;
import com.mathworks.matlab.api.editor.EditorEvent;
import com.mathworks.matlab.api.editor.EditorToolstripOptions;
import com.mathworks.matlab.api.editor.EditorToolstripTabContributor;
import com.mathworks.mde.editor.RedrawTimer;
import com.mathworks.mwswing.SimpleDOMUtils;
import com.mathworks.services.settings.SettingUtils;
import com.mathworks.toolstrip.factory.TSTabConfiguration;
import com.mathworks.toolstrip.factory.TSToolSet;
import com.mathworks.toolstrip.factory.TSToolSetContents;
import com.mathworks.widgets.editor.SelfRemovingEditorEventListener;
import com.mathworks.widgets.text.mcode.MLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SystemEditorToolstripTabContributor implements EditorToolstripTabContributor {
    /**
     * Starts from the bundled toolset XML, but contributeToEditorTab replaces it with the
     * controller's toolset, so getSupportingToolSets returns whatever the last refreshed editor
     * produced.
     */
    private TSToolSet fToolSet = new TSToolSet(
        TSToolSetContents.readToolSetContents(SystemEditorToolstripTabContributor.class,
                                              TOOLSET_XML));
        
    private static final String TS_TOOLSET_ID = "system_editor_toolset";
    private static final String TOOLSET_XML = "resources/SystemEditorToolset.xml";
    public static final String TOOLSTRIP_STATE_ID = "SystemObject.ToolstripState";
    public static final String TOOLSTRIP_CONTROLLER_ID = "SystemObject.ToolstripController";
    public static final String DOCUMENT_LISTENER = "SystemObject.DocumentListener";
    
    private final CommandSender fCommandSender;

    public SystemEditorToolstripTabContributor() {
        this(new MATLABCommandSender());
    }
    
    public SystemEditorToolstripTabContributor(final CommandSender commandSender) {
        fCommandSender = commandSender;
    }
    
    public boolean isApplicable(final Editor editor) {
        return true;
    }
    
    public EditorToolstripTabContributor.Tab getTabToContribute() {
        return EditorToolstripTabContributor.Tab.EDITOR;
    }
    
    public List<TSToolSet> getSupportingToolSets() {
        final List<TSToolSet> list = new ArrayList<TSToolSet>();
        list.add(fToolSet);
        return list;
    }
    
    /**
     * Parses the tab layout resource, resolved relative to ToolSet, on every call, and rethrows
     * parse or read failures unchecked.
     */
    public TSTabConfiguration getTSTabConfiguration() {
        try {
            return new TSTabConfiguration(
                SimpleDOMUtils.read(ToolSet.class.getResource("resources/SystemEditor.xml")));
        } catch (final DataFormatException e) {
            throw new RuntimeException(e);
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    public void contributeToEditorTab(final TSTabConfiguration tabConfiguration, 
                                      final TSToolSetContents toolSetConfigurations,
                                      final Editor editor,
                                      final EditorToolstripOptions options) {
        // Editors in other languages, or a disabled setting, get no contribution and no stored
        // state.
        if (!(editor.getLanguage() instanceof MLanguage) || !isSystemObjectEditorEnabled()) {
            return;
        }
        
        // The first call only creates state and analyzes the code; tool refreshing and listener
        // wiring happen on later calls.
        if (!isInitialized(editor)) {
            initializeDocument(editor);
        } else {
            final ToolstripState state = getState(editor);
            final ToolstripController controller = getController(editor);
            controller.refreshTools(tabConfiguration);
            // The live-update listener exists only while the code is a system object, so edits to
            // other files trigger no onUpdate.
            if (state.isSystem()) {
                addDocumentListener(editor);
            } else {
                removeSystemDocumentListener(editor);
            }
            fToolSet = controller.getTSToolSet();
        }
    }
    
    private boolean isInitialized(final Editor editor) {
        return editor.getProperty(TOOLSTRIP_STATE_ID) != null;
    } 
    
    private static ToolstripState getState(final Editor editor) {
        return (ToolstripState) editor.getProperty(TOOLSTRIP_STATE_ID);
    }
    
    private static ToolstripController getController(final Editor editor) {
        return (ToolstripController) editor.getProperty(TOOLSTRIP_CONTROLLER_ID);
    }
    
    private void initializeDocument(final Editor editor) {
        final ToolstripState state = new ToolstripState();
        // The state goes in before the controller is built, and isInitialized tests only this key.
        editor.putProperty(TOOLSTRIP_STATE_ID, state);
        final ToolstripController controller = new ToolstripControllerImpl(state, new TraditionalEditor(editor),
            new ToolSetController(new ToolSet(state, TS_TOOLSET_ID, TOOLSET_XML), state), fCommandSender);
        editor.putProperty(TOOLSTRIP_CONTROLLER_ID, controller);
        addSaveAndCloseDocumentListener(editor);
        controller.analyzeCode();
    }
    
    /**
     * Needs an editor that contributeToEditorTab has already initialized, since the controller is
     * read from its properties.
     */
    public static void showSystemObjectToolstrip(final Editor editor) {
        if (isSystemObjectEditorEnabled()) {
            getController(editor).analyzeCode();   
        }
    }
    
    private void addSaveAndCloseDocumentListener(final Editor editor) {
        new SelfRemovingEditorEventListener(editor) {
            @Override
            public void handleEventOccurred(final EditorEvent e) {
                // The editor turning clean, for example after a save, triggers a fresh analysis.
                if (e == EditorEvent.DIRTY_STATE_CHANGED && !editor.isDirty()) {
                    getController(editor).analyzeCode();
                }
            }
            
            @Override
            public void cleanup() {
                // onClose runs only for system objects; the listener and both properties are then
                // cleared so the editor is initialized afresh next time.
                if (getState(editor).isSystem()) {
                    getController(editor).onClose();
                }
                removeSystemDocumentListener(editor);
                editor.putProperty(TOOLSTRIP_STATE_ID, null);
                editor.putProperty(TOOLSTRIP_CONTROLLER_ID, null);
            }
        };
    }
    
    private void addDocumentListener(final Editor editor) {
        // The guard keeps repeated contributions from stacking listeners: at most one per editor.
        if (editor.getProperty(DOCUMENT_LISTENER) == null) {
            final DocumentListener listener = new DocumentListener() {
                // Each insert or remove restarts this timer, so a burst of typing yields one
                // onUpdate once it settles; the isOpen check skips updates after the editor has
                // closed.
                private final RedrawTimer fUpdateTimer = new RedrawTimer(new ActionListener() {
                       @Override public void actionPerformed(final ActionEvent e) {
                           if (editor.isOpen()) {
                               getController(editor).onUpdate();
                           }
                       }
                });
                
                @Override public void insertUpdate(final DocumentEvent e) {
                    fUpdateTimer.restart();
                }
                @Override public void removeUpdate(final DocumentEvent e) {
                    fUpdateTimer.restart();
                }
                // Attribute-only changes do not alter the code, so they are ignored.
                @Override public void changedUpdate(final DocumentEvent e) { }
            };
            editor.getDocument().addDocumentListener(listener);
            editor.putProperty(DOCUMENT_LISTENER, listener);
        }
    }
    
    @Override
    public int getPriority() {
        return 1;
    }
    
    private static void removeSystemDocumentListener(final Editor editor) {
        if (editor.getProperty(DOCUMENT_LISTENER) != null) {
            // The document is touched only while the editor is open, but the property is cleared
            // in either case.
            if (editor.isOpen()) {
                editor.getDocument().removeDocumentListener(
                    (DocumentListener) editor.getProperty(DOCUMENT_LISTENER));
            }
            editor.putProperty(DOCUMENT_LISTENER, null);
        }
    }
    
    /**
     * Reads the desktop setting EnableJSSystemEditorToolstrip; any exception while reading it
     * counts as enabled.
     */
    private static synchronized boolean isSystemObjectEditorEnabled() {
        try {
            return ((Boolean) SettingUtils.getSetting(
                    SettingUtils.getSettingPath(new String[] { "matlab", "desktop" }),
                    Boolean.class,
                    "EnableJSSystemEditorToolstrip").get())
                    .booleanValue();
        } catch (final Exception e) {
            return true;
        }
    }
}
