/*
 * Holds one toolstrip method entry: index, name, description, base class, DES sealing flag and two
 * icon paths, fixed at construction, plus a link to its MethodCategory that stays settable.
 * setParent must be called before getID, getCategoryID or getProductReferencePage, because each of
 * these dereferences the parent.
 */
package com.mathworks.system.editor.toolstrip;

/**
 * Holds the properties of one method.
 */
public class MethodInfo {
    private final int fLinearIndex;
    
    private final String fName;
    private final String fDescription;
    private final String fBaseClass;
    private final boolean fSealedForDES;
    private final String fIcon16;
    private final String fIcon24;
    private MethodCategory fParent;
    
    private static final String PRODUCT_REFERENCE_PAGE = "matlab";
    private static final String DES_PRODUCT_REFERENCE_PAGE = "simevents";
    
    
    MethodInfo(final int linearIndex, final String name, 
            final String description, final String baseClass, 
            final boolean isSealed, final String icon16, final String icon24) {
        fLinearIndex = linearIndex;
        fName = name;
        fDescription = description;
        fBaseClass = baseClass;
        fSealedForDES = isSealed;
        fIcon16 = icon16;
        fIcon24 = icon24;
    }
    
    
    int getLinearIndex() {
        return fLinearIndex;
    }

    String getName() {
        return fName;
    }

    public String getID() {
        // Joins the parent key and the name, so key "Setup" and name "stepImpl" give
        // "Item_Setup_stepImpl".
        return "Item_"+fParent.getKey()+"_"+fName;
    }
    
    String getDescription() {
        return fDescription;
    }
    
    String getBaseClass() {
      return fBaseClass;
    }

    boolean isSealedForDES() {
      return fSealedForDES;
    }

    String getIcon16() {
        return fIcon16;
    }

    String getIcon24() {
        return fIcon24;
    }

    void setParent(final MethodCategory parent) {
        fParent = parent;
    }
    
    String getCategoryID() {
        return fParent.getID();
    }
    
    String getProductReferencePage() {
        // The parent category's DES flag picks the reference page name, not any flag on this
        // method.
        return fParent.isDES() ? DES_PRODUCT_REFERENCE_PAGE : PRODUCT_REFERENCE_PAGE;
    }
}
