// Stand-in for the host's DTClientListener: hears what happens to a desktop client's window.
package com.mathworks.widgets.desk;

public interface DTClientListener {
    void clientOpened(DTClientEvent event);

    void clientActivated(DTClientEvent event);

    void clientDeactivated(DTClientEvent event);

    void clientDocking(DTClientEvent event);

    void clientDocked(DTClientEvent event);

    void clientUndocked(DTClientEvent event);

    void clientRelocated(DTClientEvent event);

    void clientClosing(DTClientEvent event);

    void clientClosed(DTClientEvent event);
}
