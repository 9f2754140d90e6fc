package com.mathworks.system.editor.toolstrip;

import com.mathworks.mwswing.IconSet;
import com.mathworks.toolstrip.components.ButtonOrientation;
import com.mathworks.toolstrip.components.gallery.GalleryOptions;
import com.mathworks.toolstrip.factory.TSTabConfiguration;
import com.mathworks.toolstrip.factory.TSToolSet;
import com.mathworks.toolstrip.factory.TSToolSetContents;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

//
// Encapsulate the TSToolSet used to render the toolstrip
//
public class ToolSet {

    private final ToolstripState fState;
    private final String fToolSetID;
    /**
     * Name of the toolset XML resource; readToolSetContents reads it relative to this class on
     * every refresh.
     */
    private final String fToolSetXML;

    // The name of our tab section
    private static final String SYSTEM_SECTION_NAME = "system_object";

    // The toolset object.
    private TSToolSet fTSToolSet;

    // Constructor.
    public ToolSet(ToolstripState state, String toolSetID, String toolSetXML) {

        // Hold a reference to the state.
        fState = state;

        // And to other elements
        fToolSetID = toolSetID;


        fToolSetXML = toolSetXML;

        // Create our toolset.
        refreshToolSet();
    }

    // Return our TSToolSet.
    TSToolSet getTSToolSet() {
        // refreshToolSet replaces fTSToolSet, so a caller holding an earlier result keeps the old
        // instance.
        return fTSToolSet;
    }

    // Refresh the toolstrip tools.
    void refreshToolSet() {

        // Create the contents object with our XML.
        TSToolSetContents toolSetContents = createToolSetContents();

        // Create the toolset from the contents.
        fTSToolSet = new TSToolSet(toolSetContents);
    }

    // Create the tools from our XML.
    private TSToolSetContents createToolSetContents() {

        // Create the contents by reading the XML.
        TSToolSetContents toolSetContents = TSToolSetContents.readToolSetContents(ToolSet.class, fToolSetXML);

        // insert_method gallery selection items are dynamic and need to be added here.
        populateInsertMethodsGallery(toolSetContents);

        // Return the contents.
        return toolSetContents;
    }

    // Generate the gallery for Insert Methods from the methods known to the SystemObjectAPI.
    private void populateInsertMethodsGallery(final TSToolSetContents contents) {
        // Generate and configure the gallery.
        GalleryOptions options = new GalleryOptions();
        options.setLabelLineCount(2);
        options.setEnableSearch(true);
        options.setSupportFavorites(true);
        options.setMinColumnCount(4);
        options.setColumnWidth(1.75f);
        options.setInitialPopupView(GalleryOptions.PopupViewType.LIST);
        options.setShowSelection(true);

        // Add the drop down button and gallery tool.
        contents.addTool(
                new TSToolSetContents.ToolParameters("insert_methods").
                        setType(TSToolSetContents.ToolType.DROP_DOWN).
                        setIcon(getIcon("insert_methods_16.png", "insert_methods_24.png")));

        // The gallery refers to the drop-down added just above by its ID, so the two IDs must stay
        // in step.
        contents.addTool(
                new TSToolSetContents.ToolParameters("insert_methods_gallery").
                        setType(TSToolSetContents.ToolType.GALLERY).
                        setGalleryOptions(options),
                new TSToolSetContents.Dependency("insert_methods"));

        // Walk the SystemObjectAPI and add its "categories" (which represent the blocks of
        // sections within the gallery), and the individual method "tools" that
        // appear in these categories.
        SystemObjectAPI.forEachMethod(fState, new SystemObjectAPI.MethodsGalleryCallback() {

            // Create the section.
            public void invoke(MethodCategory category) {
                // Each category becomes a GROUP inside the gallery. Method entries attach to a
                // group through getCategoryID, which must equal the ID used here.
                contents.addTool(new TSToolSetContents.ToolParameters(category.getID()).
                                setType(TSToolSetContents.ToolType.GROUP).
                                setLabel(category.getLabel()),
                        new TSToolSetContents.Dependency("insert_methods_gallery"));
            }

            // Create the entry.
            public void invoke(MethodInfo info) {
                // The label shows the method's description and the description shows its name.
                // info.getID() is also the key ToolSetController uses to attach and look up the
                // MethodAction.
                contents.addTool(new TSToolSetContents.ToolParameters(info.getID()).
                                setLabel(info.getDescription()).
                                setDescription(info.getName()).
                                setIcon(getIcon(info.getIcon16(), info.getIcon24())),
                        new TSToolSetContents.Dependency(info.getCategoryID()));
            }
        });
    }

    // Return the icon set from the icon names.
    private static Icon getIcon(final String icon16, final String icon24) {
        // Both files are looked up under resources/icons next to this class, small icon first.
        // getResource returns null for a missing file.
        return new IconSet(
                new Icon[]{
                        new ImageIcon(ToolSet.class.getResource("resources/icons/" + icon16)),
                        new ImageIcon(ToolSet.class.getResource("resources/icons/" + icon24))
                });
    }

     // Add the system object tools, and the Simulink tools if available
    void addSystemObjectTools(final TSTabConfiguration configuration) {

        // Add section
        addSystemSection(configuration);

        // If available add the Simulink section.
        addSimulinkSection(configuration);
    }

    // Add the tools to the system section.
    private void addSystemSection(final TSTabConfiguration configuration) {

        // Add the section.
        configuration.addSection(
                    SYSTEM_SECTION_NAME,
                    SystemObjectAPI.BUNDLE.getString("Tab.editor.Section." + SYSTEM_SECTION_NAME + ".Label"),
                    TSTabConfiguration.SectionLayoutType.FIXED);

        // Add the content.
        configuration.addTool(SYSTEM_SECTION_NAME,
                new TSTabConfiguration.ToolParameters("insert_property", fToolSetID).
                        setOrientation(ButtonOrientation.VERTICAL));
        configuration.addSeparator(SYSTEM_SECTION_NAME);
        configuration.addTool(SYSTEM_SECTION_NAME,
                new TSTabConfiguration.ToolParameters("insert_methods", fToolSetID).
                        setOrientation(ButtonOrientation.VERTICAL));
        configuration.addSeparator(SYSTEM_SECTION_NAME);
        // The last three tools take the default orientation, unlike the vertical ones above.
        configuration.addTool(SYSTEM_SECTION_NAME,
                new TSTabConfiguration.ToolParameters("insert_state", fToolSetID));
        configuration.addTool(SYSTEM_SECTION_NAME,
                new TSTabConfiguration.ToolParameters("input_output", fToolSetID));
        configuration.addTool(SYSTEM_SECTION_NAME,
                new TSTabConfiguration.ToolParameters("analyze_system_object", fToolSetID));
    }

    // Add the tools specific to Simulink.
    private void addSimulinkSection(final TSTabConfiguration configuration) {

        // Don't do anything if Simulink is not available.
        if (!Simulink.isIsSimulinkAvailable()) return;

        // Add the separator after the system section.
        configuration.addSeparator(SYSTEM_SECTION_NAME);

        // Add the tools.
        configuration.addTool(SYSTEM_SECTION_NAME,
                new TSTabConfiguration.ToolParameters("system_block", fToolSetID).
                        setOrientation(ButtonOrientation.VERTICAL));
    }

    // Remove the section containing specific tools.
    static void removeSystemObjectTools(final TSTabConfiguration configuration) {
        // Removes the whole section by name, including the Simulink tool added to it. It is static
        // because it needs no instance state.
        configuration.removeSection(SYSTEM_SECTION_NAME);
    }

    // Configure action and add it
    void configureAndAdd(final String id, final Action action) {

        // Acts on the current fTSToolSet. After refreshToolSet replaces it, actions are attached
        // again by ToolSetController.refreshToolSet.
        fTSToolSet.configureAndAdd(id, action);
    }

    // Add a list decorator to the given tool id
    void addListDecorator(final String id, final TSToolSet.ListDecorator listDecorator) {

        fTSToolSet.addListDecorator(id, listDecorator);
    }

    // Get an action from the toolset
    Action getAction(final String id) {

        return fTSToolSet.getAction(id);
    }
}
