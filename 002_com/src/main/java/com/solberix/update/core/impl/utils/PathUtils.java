/*
 * Checks that a directory path can serve as a target folder and maps the outcome to a
 * FinePathCheckInfo value: empty, not absolute, not a usable folder, non-empty, or success. An
 * existing empty directory passes.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.update.dispatch.path.FinePathCheckInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.stable.StringUtils;

import java.io.File;

public class PathUtils {
    public static boolean isPathAbsolute(String fileName) {
        // Slashes become the platform separator first, so the string equals File's absolute form
        // only if it was already absolute; a relative path gets resolved against the working
        // directory.
        fileName = fileName.replace("/", File.separator);
        File file = new File(fileName);
        String absolutePath = file.getAbsolutePath();
        return CompareUtils.isEqual(absolutePath, fileName);
    }

    public static FinePathCheckInfo checkPath(String newPath) {
        if (StringUtils.isEmpty(newPath)) {
            return FinePathCheckInfo.EMPTY_PATH;
        } else if (!isPathAbsolute(newPath)) {
            return FinePathCheckInfo.NOT_PATH;
        }
        File file = new File(newPath);
        if (!file.exists()) {
            // A missing path is tested by creating it with its parents; the finally block then
            // deletes that leaf directory again, even after success.
            try {
                boolean success = file.mkdirs();
                if (!success) {
                    return FinePathCheckInfo.NOT_FOLDER;
                }
                return FinePathCheckInfo.SUCCESS;
            } catch (Exception e) {
                return FinePathCheckInfo.NOT_FOLDER;
            } finally {
                if (file.exists()) {
                    file.delete();
                }
            }
        } else if (!file.isDirectory()) {
            return FinePathCheckInfo.NOT_FOLDER;
        } else {
            String[] list = file.list();
            if (CollectionUtils.isNotEmptyArray(list)) {
                return FinePathCheckInfo.NOT_EMPTY;
            }
        }
        return FinePathCheckInfo.SUCCESS;

    }
}
