// Stand-in for the host's MJUtilities: the host's own words by key.
package com.mathworks.mwswing;

import java.util.HashMap;
import java.util.Map;

public final class MJUtilities {

    private static final Map<String, String> fWords = new HashMap<String, String>();

    static {
        fWords.put("labelCancel", "Cancel");
    }

    private MJUtilities() {
    }

    // An unknown key is given back as it is.
    public static String intlString(final String key) {
        return fWords.getOrDefault(key, key);
    }
}
