// Stand-in for the host's MlxFileUtils.
package com.mathworks.services.mlx;

public final class MlxFileUtils {

    private MlxFileUtils() {
    }

    public static boolean checkFileExtension(final String path, final String extension) {
        return path.endsWith("." + extension);
    }
}
