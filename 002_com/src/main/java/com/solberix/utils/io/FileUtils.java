/*
 * Small file checks and reads: one tests a local path, the other reads a workspace resource into
 * lines.
 */
package com.solberix.utils.io;

import com.fr.io.utils.ResourceIOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean existFile(String path) {
        // False for null and for a directory, since isFile holds only for regular files.
        return path != null && new File(path).isFile();
    }

    /**
     * Reads the lines of a file of the workspace resources.
     *
     * @return the lines, empty for a missing file
     */
    public static List<String> readDataByLine(String path) {
        List<String> lines = new ArrayList<>();
        // Reads the whole resource into memory first, so very large files cost their full size in
        // memory.
        byte[] bytes = ResourceIOUtils.readBytes(path);
        if (bytes == null) {
            return lines;
        }
        // The bytes are decoded as UTF-8, and readLine strips "\n", "\r\n" or "\r" from each line.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            // An IOException here is turned into an unchecked exception, so callers need not
            // declare it.
            throw new IllegalStateException(e);
        }
        return lines;
    }
}
