// Stand-in for the host's TSToolSetContents: a toolset's tools, read from the XML beside a class
// and added to in code.
//   <toolset id="..."><tool id="..." type="DROP_DOWN" label="..." description="..." icon="..."><tool .../></tool></toolset>
// A tool's icon is a path relative to the XML file; nested tools are its items.
package com.mathworks.toolstrip.factory;

import com.mathworks.mwswing.SimpleDOMUtils;
import com.mathworks.toolstrip.components.gallery.GalleryOptions;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TSToolSetContents {

    public enum ToolType {
        BUTTON, DROP_DOWN, GALLERY, GROUP
    }

    // One tool, with the tools that depend on it as its items.
    public static class ToolParameters {
        private final String fId;
        private ToolType fType = ToolType.BUTTON;
        private Icon fIcon;
        private String fLabel;
        private String fDescription;
        private GalleryOptions fGalleryOptions;
        private final List<ToolParameters> fChildren = new ArrayList<ToolParameters>();

        public ToolParameters(final String id) {
            fId = id;
        }

        public ToolParameters setType(final ToolType type) {
            fType = type;
            return this;
        }

        public ToolParameters setIcon(final Icon icon) {
            fIcon = icon;
            return this;
        }

        public ToolParameters setLabel(final String label) {
            fLabel = label;
            return this;
        }

        public ToolParameters setDescription(final String description) {
            fDescription = description;
            return this;
        }

        public ToolParameters setGalleryOptions(final GalleryOptions options) {
            fGalleryOptions = options;
            return this;
        }

        public String getId() {
            return fId;
        }

        public ToolType getType() {
            return fType;
        }

        public Icon getIcon() {
            return fIcon;
        }

        public String getLabel() {
            return fLabel;
        }

        public String getDescription() {
            return fDescription;
        }

        public List<ToolParameters> getChildren() {
            return fChildren;
        }
    }

    // Names the tool that a new tool is an item of.
    public static class Dependency {
        private final String fParentId;

        public Dependency(final String parentId) {
            fParentId = parentId;
        }
    }

    private final String fId;
    private final Map<String, ToolParameters> fTools = new LinkedHashMap<String, ToolParameters>();
    private final List<ToolParameters> fTopTools = new ArrayList<ToolParameters>();

    private TSToolSetContents(final String id) {
        fId = id;
    }

    public static TSToolSetContents readToolSetContents(final Class<?> owner, final String resource) {
        final URL url = owner.getResource(resource);
        try {
            final Element toolset = SimpleDOMUtils.read(url).getDocumentElement();
            final TSToolSetContents contents = new TSToolSetContents(toolset.getAttribute("id"));
            contents.readTools(toolset, null, url);
            return contents;
        } catch (final Exception e) {
            throw new IllegalArgumentException("Cannot read toolset " + resource, e);
        }
    }

    private void readTools(final Element parent, final Dependency dependency, final URL url) throws Exception {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeName().equals("tool")) {
                final Element tool = (Element) child;
                final ToolParameters parameters = new ToolParameters(tool.getAttribute("id"))
                    .setLabel(tool.getAttribute("label"))
                    .setDescription(tool.getAttribute("description"));
                if (tool.hasAttribute("type")) {
                    parameters.setType(ToolType.valueOf(tool.getAttribute("type")));
                }
                if (tool.hasAttribute("icon")) {
                    parameters.setIcon(new ImageIcon(new URL(url, tool.getAttribute("icon"))));
                }
                if (dependency == null) {
                    addTool(parameters);
                } else {
                    addTool(parameters, dependency);
                }
                readTools(tool, new Dependency(parameters.getId()), url);
            }
        }
    }

    public void addTool(final ToolParameters tool) {
        fTools.put(tool.getId(), tool);
        fTopTools.add(tool);
    }

    public void addTool(final ToolParameters tool, final Dependency dependency) {
        fTools.put(tool.getId(), tool);
        fTools.get(dependency.fParentId).getChildren().add(tool);
    }

    public String getId() {
        return fId;
    }

    public ToolParameters getTool(final String id) {
        return fTools.get(id);
    }

    // The tools that are no other tool's items, in order.
    public List<ToolParameters> getTools() {
        return fTopTools;
    }
}
