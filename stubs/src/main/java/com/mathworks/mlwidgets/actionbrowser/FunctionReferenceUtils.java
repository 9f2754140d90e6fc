// Stand-in for the host's FunctionReferenceUtils: a product's reference page under the doc root.
package com.mathworks.mlwidgets.actionbrowser;

import com.mathworks.html.Url;
import com.mathworks.mlservices.MLHelpServices;

import java.io.File;

public final class FunctionReferenceUtils {

    private FunctionReferenceUtils() {
    }

    public static Url getFullUrlForProduct(final String product, final String path, final boolean includeReference) {
        return new Url(new File(MLHelpServices.getDocRoot(), product + "/" + path).toURI().toString());
    }
}
