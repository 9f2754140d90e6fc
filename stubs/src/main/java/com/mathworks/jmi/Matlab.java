// Stand-in for the host's Matlab: Simulink is available when the Java system property
// simulink.available is true.
package com.mathworks.jmi;

public final class Matlab {

    private Matlab() {
    }

    public static boolean isSimulinkAvailable() {
        return Boolean.getBoolean("simulink.available");
    }
}
