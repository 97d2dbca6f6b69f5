/*
 * Builds file-system paths. It strips drive prefixes, resolves relative paths against a parent,
 * and places temp and conf entries under the current workspace path from WorkContext.
 */
package com.solberix.utils;

import com.fr.workspace.WorkContext;

import java.io.File;

/**
 * Paths of the engine's folders: the temporary folder and the user configuration folder are under
 * the workspace.
 */
public final class PathUtils {

    private static final String TEMP_FOLDER = "temp";

    private static final String CONF_FOLDER = "conf";

    private PathUtils() {
    }

    /**
     * Takes the drive (e.g. "C:") off a path, so that it can be put under another folder.
     */
    public static String removePathDriver(String path) {
        // Only a letter followed by a colon counts as a drive, so "C:\a\b" becomes "\a\b" while
        // "1:x" or "a" stay as they are.
        if (path != null && path.length() >= 2 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0))) {
            return path.substring(2);
        }
        return path;
    }

    /**
     * @return the path itself when it is absolute, else the path under the parent
     */
    public static String absolutePath(String parent, String path) {
        File file = new File(path);
        if (file.isAbsolute()) {
            return file.getPath();
        }
        // A relative path such as "x/y" with parent "/base" gives "/base/x/y".
        return new File(parent, path).getPath();
    }

    public static String getTempFolderPath() {
        // The workspace is read again on each call, so a change of the current workspace is picked
        // up.
        return new File(WorkContext.getCurrent().getPath(), TEMP_FOLDER).getPath();
    }

    public static String getTempPath(String name) {
        return new File(getTempFolderPath(), name).getPath();
    }

    public static String getUserConfPath(String name) {
        // Unlike the temp path, there is no separate folder getter, so the conf folder is joined
        // inline.
        return new File(new File(WorkContext.getCurrent().getPath(), CONF_FOLDER), name).getPath();
    }
}
