/*
 * Decides for each live editor document whether the system object tools appear in the editor tab,
 * and keeps that decision current as the document changes. Each document carries three properties
 * under the public ids: a ToolstripState, a ToolstripController and a listener set. The first
 * contribution call for a document only creates and stores them. Later calls refresh the tab
 * tools, then contribute the toolset and attach the content listener when the state reports system
 * code, or detach the content listener otherwise. The Listeners class starts code analysis on
 * load, first activation, save and rename, and removes all three properties when the document
 * closes.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.mde.liveeditor.DirtyStateSupport;
import com.mathworks.mde.liveeditor.LiveEditorClient;
import com.mathworks.mde.liveeditor.LiveEditorGroup;
import com.mathworks.mde.liveeditor.LiveEditorRepresentative;
import com.mathworks.mde.liveeditor.LiveEditorToolstripContributor;
import com.mathworks.mde.liveeditor.ToolstripRepresentative;
import com.mathworks.mde.liveeditor.widget.rtc.DocumentEvent;
import com.mathworks.mde.liveeditor.widget.rtc.DocumentListener;
import com.mathworks.mde.liveeditor.widget.rtc.RichDocument;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.services.mlx.MlxFileUtils;
import com.mathworks.services.settings.SettingUtils;
import com.mathworks.toolstrip.factory.TSTabConfiguration;
import com.mathworks.toolstrip.factory.TSToolSet;
import com.mathworks.util.ThreadUtils;
import com.mathworks.widgets.desk.DTClientAdapter;
import com.mathworks.widgets.desk.DTClientEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.ExecutorService;

/**
 * Contributes and handles state of the SystemObject toolstrip tab.
 */
public class SystemLiveEditorToolstripTabContributor implements LiveEditorToolstripContributor {
    /**
     * Supplies the editor wrapper, state, controller and listeners that initializeDocument creates
     * for each document.
     */
    private final LiveToolstripComponentFactory fComponentFactory;
    /**
     * Fetched once in the constructor, so every controller this contributor creates receives the
     * same sender.
     */
    private final CommandSender fCommandSender;
    /**
     * Keys for the per-document objects; liveEditorClosed sets all three back to null, after which
     * isInitialized reports false again.
     */
    public static final String TOOLSTRIP_STATE_ID = "SystemObject.ToolstripState";
    public static final String TOOLSTRIP_CONTROLLER_ID = "SystemObject.ToolstripController";
    public static final String TOOLSTRIP_LISTENERS_ID = "SystemObject.DocumentListeners";

    /**
     * Tab id used both to read the tab configuration and to look up and contribute the toolset.
     */
    private static final String LIVE_EDITOR_TAB = "editor";
    /**
     * Used both to build the ToolSet in the default factory and to find the toolset already on the
     * tab, so both sides must keep the same id.
     */
    private static final String TS_TOOLSET_ID = "system_live_editor_toolset";
    private static final String TOOLSET_XML = "resources/SystemLiveEditorToolset.xml";

    public SystemLiveEditorToolstripTabContributor() {
        this(new ComponentFactory());
    }

    /**
     * The command sender is taken from the factory here, before any document is initialized.
     */
    public SystemLiveEditorToolstripTabContributor(LiveToolstripComponentFactory factory) {
        fComponentFactory = factory;
        fCommandSender = fComponentFactory.getCommandSender();
    }

    /**
     * Accepts every representative; the setting check and the state inside
     * contributeToLiveEditorToolstrip decide whether anything is shown.
     */
    @Override
    public boolean isApplicable(LiveEditorRepresentative representative) {
        return true;
    }

    /**
     * Adds the current toolset if the document contains system objects.  Otherwise removes the content listener.
     */
    @Override
    public void contributeToLiveEditorToolstrip(ToolstripRepresentative toolStrip,
                                                final LiveEditorRepresentative representative) {
        // With the setting off, nothing is created and the toolstrip is left unchanged.
        if(!isSystemObjectEditorEnabled()) {
            return;
        }
        // The first call for a document only builds and stores its objects and returns, so the
        // toolstrip is changed from the next call onward.
        if(!isInitialized(representative)) {
            initializeDocument(representative);
            return;
        }

        ToolstripState state = getState(representative);
        TSTabConfiguration tab = toolStrip.getTabConfiguration(LIVE_EDITOR_TAB);
        ToolstripController controller = getController(representative);
        // Tools are refreshed before the state is checked, so the tab reflects the controller even
        // when no toolset is contributed.
        controller.refreshTools(tab);
        if(state.isSystem()) {
            contributeToolSetIfNeeded(toolStrip, controller.getTSToolSet());
            // addContentListener returns early when a listener is already attached, so repeated
            // contributions do not stack update listeners.
            getListeners(representative).addContentListener();
        } else {
            getListeners(representative).removeContentListener();
        }
    }

    /**
     * Gets whether the system object editor toolstrip is enabled
     */
    public static synchronized boolean isSystemObjectEditorEnabled() {
        // Any exception from the lookup falls back to true, as does a null value, whose unboxing
        // happens inside the try; the feature is therefore on unless the setting reads false.
        try {
            String path = SettingUtils.getSettingPath(new String[]{"matlab", "desktop"});
            String key = "EnableJSSystemEditorToolstrip";
            return (Boolean) SettingUtils.getSetting(path,
                                                     Boolean.class,
                                                     key).get();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * A document counts as initialized exactly when its state property is non-null.
     */
    private static boolean isInitialized(LiveEditorRepresentative representative) {
        return getState(representative) != null;
    }

    /**
     * Requires an initialized client, since a null state fails on isSystem, and listeners made by
     * the default factory, because of the cast to Listeners.
     */
    public static boolean isToolstripVisible(LiveEditorClient client) {
        return getState(client).isSystem() && ((Listeners) getListeners(client)).contentListenerAdded();
    }

    /**
     * Runs analyzeCode on the calling thread, without the file extension check that
     * analyzeCodeIfAppropriate applies.
     */
    public static void showSystemObjectToolstrip(LiveEditorClient client){
        if(isSystemObjectEditorEnabled()){
            getController(client).analyzeCode();
        }
    }

    /**
     * The getters come in three overloads because representatives, clients and editor wrappers
     * each expose getProperty; all read the same keys.
     */
    private static ToolstripState getState(LiveEditorRepresentative representative) {
        return (ToolstripState)representative.getProperty(TOOLSTRIP_STATE_ID);
    }

    private static ToolstripState getState(LiveEditorClient client) {
        return (ToolstripState)client.getProperty(TOOLSTRIP_STATE_ID);
    }

    private static ToolstripState getState(EditorInterface editor) {
        return (ToolstripState)editor.getProperty(TOOLSTRIP_STATE_ID);
    }

    private static ToolstripController getController(LiveEditorRepresentative representative) {
        return (ToolstripController)representative.getProperty(TOOLSTRIP_CONTROLLER_ID);
    }

    private static ToolstripController getController(LiveEditorClient client) {
        return (ToolstripController)client.getProperty(TOOLSTRIP_CONTROLLER_ID);
    }

    private static ToolstripController getController(EditorInterface editor) {
        return (ToolstripController)editor.getProperty(TOOLSTRIP_CONTROLLER_ID);
    }

    private static LiveToolstripListeners getListeners(LiveEditorRepresentative representative) {
        return (LiveToolstripListeners) representative.getProperty(TOOLSTRIP_LISTENERS_ID);
    }

    private static LiveToolstripListeners getListeners(EditorInterface editor) {
        return (LiveToolstripListeners) editor.getProperty(TOOLSTRIP_LISTENERS_ID);
    }

    private static LiveToolstripListeners getListeners(LiveEditorClient client) {
        return (LiveToolstripListeners) client.getProperty(TOOLSTRIP_LISTENERS_ID);
    }

    /**
     * The path is lowercased first, so an upper-case extension still matches "m"; other files are
     * not analyzed.
     */
    private static void analyzeCodeIfAppropriate(EditorInterface editor) {
        if(MlxFileUtils.checkFileExtension(editor.getFilePath().toLowerCase(), "m")) {
            getController(editor).analyzeCode();
        }
    }

    /**
     * Sets up a live editor for use with the system object toolstrip
     */
    private void initializeDocument(LiveEditorRepresentative representative) {
        // Listeners are attached last, after all three properties are stored, because their
        // callbacks read the controller and state back through the editor.
        EditorInterface editor = fComponentFactory.createEditor(representative);
        ToolstripState state = fComponentFactory.createState();
        editor.putProperty(TOOLSTRIP_STATE_ID, state);
        // The controller is given the same state object stored under the state id, so both see the
        // same isSystem value.
        editor.putProperty(TOOLSTRIP_CONTROLLER_ID, fComponentFactory.createToolStripController(state, editor, fCommandSender));
        LiveToolstripListeners listeners = fComponentFactory.createListeners(editor);
        editor.putProperty(TOOLSTRIP_LISTENERS_ID, listeners);
        listeners.addDocumentListeners();
    }

    /**
     * Contributes the controller's current system object tools to the editor tab, if not yet there
     * @param toolStrip toolstrip
     * @param toolSet tools
     */
    private void contributeToolSetIfNeeded(ToolstripRepresentative toolStrip, TSToolSet toolSet) {
        // The tab may be contributed many times for one document, each time with the controller's
        // current toolset. It is handed on whenever the toolstrip holds another one under its id.
        TSToolSet current = toolStrip.getToolSet(LIVE_EDITOR_TAB, TS_TOOLSET_ID);
        // Compared by reference, not equals; a null result, meaning nothing is registered yet,
        // also leads to a contribution.
        if(current != toolSet) {
            toolStrip.contributeToolsetToTab(LIVE_EDITOR_TAB, toolSet);
        }
    }

    @Override
    public int getPriority() {
        // Fixed priority of 1 for this contributor.
        return 1;
    }


    /**
     * Default factory used by the no-argument constructor.
     */
    private static class ComponentFactory implements LiveToolstripComponentFactory{

        private MATLABCommandSender fCommandSender;

        @Override
        public CommandSender getCommandSender() {
            // Created lazily and then reused, so one factory hands out a single sender; the check
            // is not synchronized.
            if(fCommandSender == null) {
                fCommandSender = new MATLABCommandSender();
            }
            return fCommandSender;
        }

        @Override
        public ToolstripState createState() {
            return new ToolstripState();
        }

        @Override
        public EditorInterface createEditor(LiveEditorRepresentative representative) {
            return new UnifiedEditor(representative);
        }

        @Override
        public ToolstripController createToolStripController(ToolstripState state, EditorInterface editor, CommandSender commandSender) {
            // The toolset shares the document's state and is built under TS_TOOLSET_ID, the id
            // that contributeToolSetIfNeeded later looks up.
            ToolSet toolSet = new ToolSet(state, TS_TOOLSET_ID, TOOLSET_XML);
            ToolSetController toolSetController = new ToolSetController(toolSet, state);
            return new ToolstripControllerImpl(state, editor, toolSetController, commandSender);
        }

        @Override
        public LiveToolstripListeners createListeners(EditorInterface editor) {
            return new Listeners(editor);
        }
    }

    /**
     * Each listener field is non-null exactly while its listener is registered; add methods return
     * early when the field is set and remove methods null it, so add and remove may be repeated.
     */
    private static class Listeners implements LiveToolstripListeners {
        private final EditorInterface fEditor;
        private final LiveEditorRepresentative fLiveEditorRepresentative;
        private DirtyStateSupport.DirtyStateListener fDirtyStateListener;
        private PropertyChangeListener fRenameListener;
        private LiveEditorGroup.LiveEditorApplicationListener fEditorListener;
        private DTClientAdapter fEditorClientListener;
        private DocumentListener fLoadingCompleteListener;
        private DocumentListener fUpdateListener;

        Listeners(EditorInterface editor) {
            fEditor = editor;
            // Requires the editor to be a UnifiedEditor; any other EditorInterface throws
            // ClassCastException here.
            fLiveEditorRepresentative = ((UnifiedEditor) editor).getUnderlyingEditor();
        }

        @Override
        public void addDocumentListeners() {
            addEditorListener();
            addDirtyListener();
            addRenameListener();
            installClientListener();
        }

        private void addEditorListener() {
            if(fEditorListener != null) {
                return;
            }
            // This listener is registered with a group that reports every live editor, so each
            // close event must be matched against this document.
            fEditorListener = new LiveEditorGroup.LiveEditorApplicationListener() {
                @Override
                public void liveEditorOpened(LiveEditorClient client) {
                }

                @Override
                public void liveEditorClosed(LiveEditorClient client) {
                    // Documents are matched by unique key, so closing any other editor leaves this
                    // one untouched.
                    if(!fEditor.getUniqueKey().equals(client.getRichTextComponent().getDocument().getUniqueKey())) {
                        return;
                    }
                    // onClose runs while the properties are still set; removeAllListeners then
                    // also unregisters this group listener itself.
                    getController(fEditor).onClose();
                    fEditor.putProperty(TOOLSTRIP_CONTROLLER_ID, null);
                    getListeners(fEditor).removeAllListeners();
                    fEditor.putProperty(TOOLSTRIP_LISTENERS_ID, null);
                    // The state is cleared last; if a document with the same representative is
                    // contributed again, it goes through initializeDocument afresh.
                    fEditor.putProperty(TOOLSTRIP_STATE_ID, null);
                }
            };
            LiveEditorGroup.getInstance().addEditorApplicationListener(fEditorListener);
        }

        /**
         * Adds a listener that re-analyzes the code whenever the document is no longer dirty.
         */
        private void addDirtyListener() {
            if(fDirtyStateListener != null) {
                return;
            }

            fDirtyStateListener = new DirtyStateSupport.DirtyStateListener() {
                @Override
                public void handleDirtyStateChanged(boolean isDirty) {
                    // Reads the editor's current dirty flag rather than the isDirty argument, and
                    // only a clean document is analyzed.
                    if (!fEditor.isDirty()) {
                        // Each event gets its own single daemon thread; shutdown right after
                        // submit lets the task finish and then ends the thread, keeping analysis
                        // off the notifying thread.
                        final ExecutorService service = ThreadUtils.newSingleDaemonThreadExecutor("systemObjectsEditor");
                        service.submit(new Runnable() {
                            @Override
                            public void run() {
                                analyzeCodeIfAppropriate(fEditor);
                            }
                        });
                        service.shutdown();
                    }
                }
            };

            fLiveEditorRepresentative.addDirtyListener(fDirtyStateListener);
        }

        /**
         *  Refresh toolstrip when file is renamed
         */

        private void addRenameListener(){
            if (fRenameListener != null){
                return;
            }

            fRenameListener = new PropertyChangeListener(){
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only the "backingData" property counts as a rename; other property changes
                    // on the backing store are ignored.
                    if (evt.getPropertyName().equals("backingData")){
                        if(getState(fEditor).isSystem()){
                            // The old and new values are cast to String, so the backing store must
                            // report this property as strings.
                            getController(fEditor).onRename((String)evt.getOldValue(), (String)evt.getNewValue());
                        }
                        LiveToolstripListeners listeners = getListeners(fEditor);
                        // Removing and re-adding moves the rename listener onto the backing store
                        // as it now stands, and re-arms the activation listener; removal also
                        // drops the content listener, so it is restored below for system code.
                        listeners.removeAllListeners();
                        listeners.addDocumentListeners();
                        if(getState(fEditor).isSystem()){
                            listeners.addContentListener();
                        }
                        // Unlike the dirty listener, this analyzes without the file extension
                        // check.
                        ExecutorService service = ThreadUtils.newSingleDaemonThreadExecutor("systemObjectsEditor");
                        service.submit(new Runnable() {
                            @Override
                            public void run() {
                                getController(fEditor).analyzeCode();
                            }
                        });
                        service.shutdown();
                    }
                }
            };
            LiveEditorClient client = (LiveEditorClient) fLiveEditorRepresentative.getLiveEditorComponent();
            client.getLiveEditor().getBackingStore().addPropertyChangeListener(fRenameListener);
        }
        /**
         * Attempts to analyze the code immediately if the editor has fully loaded, otherwise adds a listener for when loading will complete
         */
        private void analyzeCodeAfterLoading() {
            // A null controller means the document has already been closed, so no analysis is
            // scheduled.
            if(getDocument().isLoaded() && getController(fEditor) != null) {
                final ExecutorService service = ThreadUtils.newSingleDaemonThreadExecutor("systemObjectsEditorAnalyzeAfterLoad");
                service.submit(new Runnable() {
                    @Override
                    public void run() {
                        analyzeCodeIfAppropriate(fEditor);
                    }
                });
                service.shutdown();
            } else {
                // At most one loading listener is registered at a time; later calls while loading
                // simply wait for it.
                if(fLoadingCompleteListener != null) {
                    return;
                }
                fLoadingCompleteListener = new DocumentListener() {
                    @Override
                    public void eventFired(DocumentEvent e) {
                        // Runs on the thread that fires the event, not on an executor, and stays
                        // registered after firing until removeDocumentListeners runs.
                        analyzeCodeIfAppropriate(fEditor);
                    }
                };
                getDocument().addDocumentListener(DocumentEvent.EventType.LOADING_COMPLETE, fLoadingCompleteListener);
            }
        }

        private RichDocument getDocument() {
            // The document is looked up again on each call instead of being cached.
            return ((LiveEditorClient)fLiveEditorRepresentative.getLiveEditorComponent()).getRichTextComponent().getDocument();
        }

        /**
         * removes the listener for the loading of the editor finishing
         */
        private void removeLoadingCompleteListener() {
            if(fLoadingCompleteListener == null) {
                return;
            }
            getDocument().removeDocumentListener(DocumentEvent.EventType.LOADING_COMPLETE, fLoadingCompleteListener);
            fLoadingCompleteListener = null;
        }

        /**
         * Adds the update listener to the document to detect new system object classes or deletion of those classes
         */
        @Override
        public void addContentListener() {
            // The guard keeps a second UPDATED listener from being added on top of the first.
            if(contentListenerAdded()) {
                return;
            }
            fUpdateListener = new DocumentListener() {
                @Override
                public void eventFired(DocumentEvent e) {
                    // Every UPDATED event reaches the controller, which checks for added or
                    // removed system object classes.
                    getController(fEditor).onUpdate();
                }
            };
            getDocument().addDocumentListener(DocumentEvent.EventType.UPDATED, fUpdateListener);
        }

        /**
         * removes the listener that updates the toolstrip
         */
        @Override
        public void removeContentListener() {
            if(!contentListenerAdded()) {
                return;
            }
            // Removed with the same instance that was added, then nulled so contentListenerAdded
            // reports false.
            getDocument().removeDocumentListener(DocumentEvent.EventType.UPDATED, fUpdateListener);
            fUpdateListener = null;
        }

        /**
         * removes all document and content listeners
         */
        @Override
        public void removeAllListeners() {
            // Covers every listener this class registers; afterwards every listener field is null.
            removeContentListener();
            removeDocumentListeners();
        }

        /**
         * gets if the content listener has been added
         */
        public boolean contentListenerAdded() {
            // Reflects only the content listener; the other listeners are not considered.
            return fUpdateListener != null;
        }

        /**
         * removes the dirty state, rename, editor, loading complete and client listeners
         */
        private void removeDocumentListeners() {
            // Each removal is guarded by its field, so calling this when nothing is registered
            // does nothing.
            if(fDirtyStateListener != null) {
                fLiveEditorRepresentative.removeDirtyListener(fDirtyStateListener);
                fDirtyStateListener = null;
            }
            if(fRenameListener != null) {
                LiveEditorClient client = (LiveEditorClient) fLiveEditorRepresentative.getLiveEditorComponent();
                client.getLiveEditor().getBackingStore().removePropertyChangeListener(fRenameListener);
                fRenameListener = null;
            }
            if(fEditorListener != null) {
                LiveEditorGroup.getInstance().removeEditorApplicationListener(fEditorListener);
                fEditorListener = null;
            }
            removeLoadingCompleteListener();
            removeClientListener();
        }

        /**
         * Remove the listener from the editor that listens to the active state
         */
        private void removeClientListener(){
            if(fEditorClientListener == null){
                return;
            }
            // Uses the same client component that installClientListener registered with.
            MatlabDesktopServices.getDesktop().removeClientListener((LiveEditorClient)fLiveEditorRepresentative.getLiveEditorComponent(), fEditorClientListener);
            fEditorClientListener = null;
        }

        /**
         * Adds a listener that, the first time the editor becomes active, analyzes the code once the document has
         * finished loading.
         */
        private void installClientListener(){
            // A listener already installed is kept, so repeated calls do not add a second one.
            if(fEditorClientListener != null){
                return;
            }
            fEditorClientListener = new DTClientAdapter(){
                public void clientOpened(DTClientEvent event){
                }

                // Only the first activation is handled; the listener removes itself afterwards.
                public void clientActivated(DTClientEvent event){
                    analyzeCodeAfterLoading();
                    removeClientListener();
                }

                public void clientDeactivated(DTClientEvent event){
                }

                public void clientDocking(DTClientEvent event){
                }

                public void clientDocked(DTClientEvent event){
                }

                public void clientUndocked(DTClientEvent event){
                }

                public void clientRelocated(DTClientEvent event){
                }

                public void clientClosing(DTClientEvent event){
                }

                public void clientClosed(DTClientEvent event){
                }
            };
            // Registered for this document's client only, so activations of other editors do not
            // trigger it.
            MatlabDesktopServices.getDesktop().addClientListener((LiveEditorClient)fLiveEditorRepresentative.getLiveEditorComponent(), fEditorClientListener);
        }
    }

}
