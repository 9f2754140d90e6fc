// Stand-in for the host's DTClientAdapter: a client listener that does nothing.
package com.mathworks.widgets.desk;

public class DTClientAdapter implements DTClientListener {
    public void clientOpened(final DTClientEvent event) { }

    public void clientActivated(final DTClientEvent event) { }

    public void clientDeactivated(final DTClientEvent event) { }

    public void clientDocking(final DTClientEvent event) { }

    public void clientDocked(final DTClientEvent event) { }

    public void clientUndocked(final DTClientEvent event) { }

    public void clientRelocated(final DTClientEvent event) { }

    public void clientClosing(final DTClientEvent event) { }

    public void clientClosed(final DTClientEvent event) { }
}
