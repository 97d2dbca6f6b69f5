/*
 * Extracts a class-path resource, found through this class's own loader, into a file on disk.
 * Missing parent folders are created and an existing file is overwritten; failures are logged and
 * reported as false.
 */
package com.solberix.utils;

import com.fr.log.FineLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies resources of the class path to files.
 */
public final class JarUtils {

    private JarUtils() {
    }

    /**
     * Writes the class path resource to the file, making its folder when missing.
     *
     * @return whether the file was written
     */
    public static boolean jarFileToLocal(String resource, String filePath) {
        try (InputStream in = JarUtils.class.getClassLoader().getResourceAsStream(resource)) {
            // A missing resource is not an error here: nothing is written or logged.
            if (in == null) {
                return false;
            }
            File file = new File(filePath);
            // getAbsoluteFile comes first so that a bare name such as "a.txt" still has its
            // working-directory parent instead of null.
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; if the folder is still missing, Files.copy
                // throws and the method returns false.
                parent.mkdirs();
            }
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("write " + resource + " to " + filePath + " failed", e);
            return false;
        }
    }
}
