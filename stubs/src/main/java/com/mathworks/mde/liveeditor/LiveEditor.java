// Stand-in for the host's LiveEditor: the live editor of one file.
package com.mathworks.mde.liveeditor;

public class LiveEditor {

    private final BackingStore fBackingStore;

    LiveEditor(final String path) {
        fBackingStore = new BackingStore(path);
    }

    public String getLongName() {
        return fBackingStore.getPath();
    }

    public BackingStore getBackingStore() {
        return fBackingStore;
    }
}
