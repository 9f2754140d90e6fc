// Stand-in for the host's DTClientEvent: something happened to a desktop client's window.
package com.mathworks.widgets.desk;

import java.awt.Component;
import java.util.EventObject;

public class DTClientEvent extends EventObject {

    public DTClientEvent(final Component client) {
        super(client);
    }
}
