// Stand-in for the host's GalleryOptions: how a gallery shows its entries.
package com.mathworks.toolstrip.components.gallery;

public class GalleryOptions {

    public enum PopupViewType {
        ICONS, LIST
    }

    private int fLabelLineCount;
    private boolean fEnableSearch;
    private boolean fSupportFavorites;
    private int fMinColumnCount;
    private float fColumnWidth;
    private PopupViewType fInitialPopupView = PopupViewType.ICONS;
    private boolean fShowSelection;

    public void setLabelLineCount(final int count) {
        fLabelLineCount = count;
    }

    public void setEnableSearch(final boolean enable) {
        fEnableSearch = enable;
    }

    public void setSupportFavorites(final boolean support) {
        fSupportFavorites = support;
    }

    public void setMinColumnCount(final int count) {
        fMinColumnCount = count;
    }

    public void setColumnWidth(final float width) {
        fColumnWidth = width;
    }

    public void setInitialPopupView(final PopupViewType view) {
        fInitialPopupView = view;
    }

    public void setShowSelection(final boolean show) {
        fShowSelection = show;
    }
}
