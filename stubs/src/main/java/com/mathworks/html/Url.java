// Stand-in for the host's Url: a page address.
package com.mathworks.html;

public class Url {

    private final String fAddress;

    public Url(final String address) {
        fAddress = address;
    }

    @Override
    public String toString() {
        return fAddress;
    }
}
