// Stand-in for the host's MLHelpServices: the doc root is the folder named by the Java system
// property matlab.docroot; showing help records and prints what was shown.
package com.mathworks.mlservices;

import java.util.ArrayList;
import java.util.List;

public final class MLHelpServices {

    private static final List<String> fShown = new ArrayList<String>();

    private MLHelpServices() {
    }

    public static String getDocRoot() {
        return System.getProperty("matlab.docroot", "");
    }

    public static void cshDisplayTopic(final String mapFile, final String topic) {
        displayHelp(topic + " (" + mapFile + ")");
    }

    // Record and print the help shown.
    public static synchronized void displayHelp(final String what) {
        fShown.add(what);
        System.out.println("help: " + what);
    }

    public static synchronized List<String> getShownHelp() {
        return new ArrayList<String>(fShown);
    }
}
