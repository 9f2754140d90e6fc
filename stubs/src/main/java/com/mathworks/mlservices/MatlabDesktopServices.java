// Stand-in for the host's MatlabDesktopServices: gives the one desktop.
package com.mathworks.mlservices;

public final class MatlabDesktopServices {

    private static final MatlabDesktop fDesktop = new MatlabDesktop();

    private MatlabDesktopServices() {
    }

    public static MatlabDesktop getDesktop() {
        return fDesktop;
    }
}
