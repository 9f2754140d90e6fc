// Stand-in for the host's live editor backing store: the file behind a live editor. Saving under a
// new name tells its listeners "backingData", old path to new path.
package com.mathworks.mde.liveeditor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class BackingStore {

    private final PropertyChangeSupport fSupport = new PropertyChangeSupport(this);
    private String fPath;

    BackingStore(final String path) {
        fPath = path;
    }

    public String getPath() {
        return fPath;
    }

    public void setPath(final String path) {
        final String oldPath = fPath;
        fPath = path;
        fSupport.firePropertyChange("backingData", oldPath, path);
    }

    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        fSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        fSupport.removePropertyChangeListener(listener);
    }
}
