/*
 * Strips folders and the last extension from a path string.
 */
package com.solberix.utils.io;

/**
 * File name helpers.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * @return the file name without folders and without its last extension ("a/b.tar.gz" gives "b.tar")
     */
    public static String getBaseName(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Both separators are checked so Unix and Windows paths work; with neither, -1 + 1 gives 0
        // and the whole string is kept.
        String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        int dot = name.lastIndexOf('.');
        // A name with no dot is kept whole, and ".bashrc" gives an empty string because its dot is
        // at index 0.
        return dot < 0 ? name : name.substring(0, dot);
    }
}
