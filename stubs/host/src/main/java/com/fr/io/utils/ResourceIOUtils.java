// Stand-in for the host platform: file access under the workspace; relative paths are taken from
// the workspace directory.
package com.fr.io.utils;

import com.fr.log.FineLoggerFactory;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ResourceIOUtils {

    private static File file(String path) {
        File f = new File(path);
        if (f.isAbsolute()) {
            return f;
        }
        return new File(WorkContext.getCurrent().getPath(), path);
    }

    public static boolean exist(String path) {
        return file(path).exists();
    }

    public static boolean isDirectoryExist(String path) {
        return file(path).isDirectory();
    }

    public static boolean createDirectory(String path) {
        File f = file(path);
        return f.isDirectory() || f.mkdirs();
    }

    /**
     * The names of the entries of the directory; empty when it is none.
     */
    public static String[] list(String path) {
        String[] names = file(path).list();
        return names == null ? new String[0] : names;
    }

    /**
     * The file's bytes; null when it cannot be read.
     */
    public static byte[] readBytes(String path) {
        try {
            return Files.readAllBytes(file(path).toPath());
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Writes the bytes (creating parent directories); false when it fails.
     */
    public static boolean tryWrite(String path, byte[] bytes) {
        try {
            File f = file(path);
            File parent = f.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            Files.write(f.toPath(), bytes);
            return true;
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    public static void write(String path, byte[] bytes) {
        tryWrite(path, bytes);
    }

    public static boolean renameTo(String from, String to) {
        try {
            Files.move(file(from).toPath(), file(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * Deletes the file, or the directory with its content.
     */
    public static boolean delete(String path) {
        return deleteFile(file(path));
    }

    private static boolean deleteFile(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return f.delete();
    }

    /**
     * The parent path ("/"-separated), or "" for a path with no parent.
     */
    public static String getParent(String path) {
        if (path == null) {
            return "";
        }
        String p = path.replace('\\', '/');
        while (p.endsWith("/") && p.length() > 1) {
            p = p.substring(0, p.length() - 1);
        }
        int at = p.lastIndexOf('/');
        return at < 0 ? "" : (at == 0 ? "/" : p.substring(0, at));
    }
}
