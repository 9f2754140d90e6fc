// Stand-in for the host's engine event manager: keeps listeners by event class and tells them.
package com.mathworks.mvm.eventmgr;

import java.util.ArrayList;
import java.util.List;

public class MvmEventMgr {

    private final List<Object[]> fListeners = new ArrayList<Object[]>();

    public synchronized void addMvmListener(final MvmListener listener, final Class eventClass) {
        fListeners.add(new Object[] { listener, eventClass });
    }

    public synchronized void removeMvmListener(final MvmListener listener, final Class eventClass) {
        for (int k = fListeners.size() - 1; k >= 0; k--) {
            if (fListeners.get(k)[0] == listener && fListeners.get(k)[1] == eventClass) {
                fListeners.remove(k);
            }
        }
    }

    // Tell each listener of the event's class; a listener may remove itself while it is told.
    @SuppressWarnings("unchecked")
    public void publish(final Object event) {
        final List<Object[]> listeners;
        synchronized (this) {
            listeners = new ArrayList<Object[]>(fListeners);
        }
        for (Object[] entry : listeners) {
            if (((Class) entry[1]).isInstance(event)) {
                ((MvmListener) entry[0]).mvmChanged(event);
            }
        }
    }
}
