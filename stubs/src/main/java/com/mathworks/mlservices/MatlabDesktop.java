// Stand-in for the host's desktop: keeps the client listeners and tells them when a client's
// window is activated.
package com.mathworks.mlservices;

import com.mathworks.widgets.desk.DTClientEvent;
import com.mathworks.widgets.desk.DTClientListener;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class MatlabDesktop {

    private final List<Object[]> fListeners = new ArrayList<Object[]>();

    public synchronized void addClientListener(final Component client, final DTClientListener listener) {
        fListeners.add(new Object[] { client, listener });
    }

    public synchronized void removeClientListener(final Component client, final DTClientListener listener) {
        for (int k = fListeners.size() - 1; k >= 0; k--) {
            if (fListeners.get(k)[0] == client && fListeners.get(k)[1] == listener) {
                fListeners.remove(k);
            }
        }
    }

    // The client's window is activated; a listener may remove itself while it is told.
    public void clientActivated(final Component client) {
        final List<Object[]> listeners;
        synchronized (this) {
            listeners = new ArrayList<Object[]>(fListeners);
        }
        for (Object[] entry : listeners) {
            if (entry[0] == client) {
                ((DTClientListener) entry[1]).clientActivated(new DTClientEvent(client));
            }
        }
    }
}
