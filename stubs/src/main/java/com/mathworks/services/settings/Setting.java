// Stand-in for the host's Setting: a setting's value, read from the Java system property
// "path.key" and converted to its type.
package com.mathworks.services.settings;

public class Setting<T> {

    private final Class<T> fType;
    private final String fName;

    Setting(final Class<T> type, final String name) {
        fType = type;
        fName = name;
    }

    // Throws when the setting is unset.
    public T get() throws Exception {
        final String value = System.getProperty(fName);
        if (value == null) {
            throw new IllegalStateException("Setting " + fName + " is not set");
        }
        if (fType == String.class) {
            return fType.cast(value);
        }
        return fType.cast(fType.getMethod("valueOf", String.class).invoke(null, value));
    }
}
