// Stand-in for the host's SettingUtils: settings are Java system properties.
package com.mathworks.services.settings;

public final class SettingUtils {

    private SettingUtils() {
    }

    public static String getSettingPath(final String[] names) {
        return String.join(".", names);
    }

    public static <T> Setting<T> getSetting(final String path, final Class<T> type, final String key) {
        return new Setting<T>(type, path + "." + key);
    }
}
