// Stand-in for the host's HelpUtils: a product's help map file under the doc root.
package com.mathworks.mlwidgets.help;

import com.mathworks.mlservices.MLHelpServices;

import java.io.File;

public final class HelpUtils {

    private HelpUtils() {
    }

    public static String getMapfileName(final String product, final String name) {
        return new File(MLHelpServices.getDocRoot(), product + "/" + name + ".map").getPath();
    }
}
