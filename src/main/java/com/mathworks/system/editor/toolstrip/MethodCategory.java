/*
 * Groups method descriptors under a key and a display label, with Simulink and event-system flags
 * fixed at construction. The constructor makes itself the parent of every given method, so a null
 * array fails there. getID prefixes the key, so key Main gives Category_Main.
 */
package com.mathworks.system.editor.toolstrip;

public class MethodCategory {

    private final String fKey;
    private final String fLabel;
    private final MethodInfo[] fMethods;
    private final boolean fIsSimulink;
    private final boolean fIsDES;

    MethodCategory(String key, String label, MethodInfo[] methods, boolean isSimulink, boolean isDES) {
        fKey = key;
        fLabel = label;
        fMethods = methods;
        fIsSimulink = isSimulink;
        fIsDES = isDES;

        for (MethodInfo methodInfo : fMethods) {
            methodInfo.setParent(this);
        }

    }

    String getKey() {
        return fKey;
    }

    String getID() {
        return "Category_" + fKey;
    }

    String getLabel() {
        return fLabel;
    }

    public MethodInfo[] getMethods() {
        return fMethods;
    }

    boolean isSimulink() {
        return fIsSimulink;
    }

    boolean isDES() {
        return fIsDES;
    }

    int getNumMethods() {
        return fMethods.length;
    }
}
