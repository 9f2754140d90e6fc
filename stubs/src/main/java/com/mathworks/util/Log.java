// Stand-in for the host's Log.
package com.mathworks.util;

public final class Log {

    private Log() {
    }

    public static void logException(final Throwable e) {
        e.printStackTrace();
    }
}
