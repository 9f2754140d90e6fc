// Stand-in for the host's TSTabConfiguration: a toolstrip tab read from XML, with its name, the tab
// it contributes to and its ordered sections of tools and separators.
//   <tab name="..."><section name="..." label="..."><tool name="..." toolset="..."/><separator/></section></tab>
package com.mathworks.toolstrip.factory;

import com.mathworks.toolstrip.components.ButtonOrientation;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TSTabConfiguration {

    public enum SectionLayoutType {
        FIXED, FLOW
    }

    // A tool placed in a section, from a toolset.
    public static class ToolParameters {
        private final String fToolName;
        private final String fToolSetId;
        private ButtonOrientation fOrientation = ButtonOrientation.HORIZONTAL;

        public ToolParameters(final String toolName, final String toolSetId) {
            fToolName = toolName;
            fToolSetId = toolSetId;
        }

        public ToolParameters setOrientation(final ButtonOrientation orientation) {
            fOrientation = orientation;
            return this;
        }

        public String getToolName() {
            return fToolName;
        }

        public String getToolSetId() {
            return fToolSetId;
        }

        public ButtonOrientation getOrientation() {
            return fOrientation;
        }
    }

    // A section: its tools in order, null standing for a separator.
    public static class Section {
        private final String fName;
        private final String fLabel;
        private final List<ToolParameters> fTools = new ArrayList<ToolParameters>();

        Section(final String name, final String label) {
            fName = name;
            fLabel = label;
        }

        public String getName() {
            return fName;
        }

        public String getLabel() {
            return fLabel;
        }

        public List<ToolParameters> getTools() {
            return fTools;
        }
    }

    private final String fName;
    private String fContributeToName;
    private final List<Section> fSections = new ArrayList<Section>();

    public TSTabConfiguration(final Document document) {
        final Element tab = document.getDocumentElement();
        fName = tab.getAttribute("name");
        final NodeList sections = tab.getElementsByTagName("section");
        for (int k = 0; k < sections.getLength(); k++) {
            final Element section = (Element) sections.item(k);
            final String name = section.getAttribute("name");
            addSection(name, section.getAttribute("label"), SectionLayoutType.FLOW);
            for (Node child = section.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeName().equals("tool")) {
                    final Element tool = (Element) child;
                    addTool(name, new ToolParameters(tool.getAttribute("name"), tool.getAttribute("toolset")));
                } else if (child.getNodeName().equals("separator")) {
                    addSeparator(name);
                }
            }
        }
    }

    public String getName() {
        return fName;
    }

    public void setContributeToName(final String name) {
        fContributeToName = name;
    }

    public String getContributeToName() {
        return fContributeToName;
    }

    public List<Section> getSections() {
        return fSections;
    }

    public Section getSection(final String name) {
        for (Section section : fSections) {
            if (section.getName().equals(name)) {
                return section;
            }
        }
        return null;
    }

    // Start the named section afresh, in its place if it is there, else at the end.
    public void addSection(final String name, final String label, final SectionLayoutType layout) {
        final Section section = new Section(name, label);
        final int index = fSections.indexOf(getSection(name));
        if (index >= 0) {
            fSections.set(index, section);
        } else {
            fSections.add(section);
        }
    }

    public void removeSection(final String name) {
        fSections.remove(getSection(name));
    }

    public void addTool(final String section, final ToolParameters tool) {
        getSection(section).getTools().add(tool);
    }

    public void addSeparator(final String section) {
        getSection(section).getTools().add(null);
    }
}
