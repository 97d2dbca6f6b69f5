// Stand-in for the host platform: lists workspace directories as file nodes.
package com.fr.file.filetree;

import com.fr.workspace.WorkContext;

import java.io.File;
import java.util.Arrays;

public class FileNodes {

    /**
     * The entries of the directory (a path relative to the workspace), sorted by name; empty when
     * it is no directory.
     */
    public FileNode[] list(String dirPath) {
        String dir = dirPath == null ? "" : dirPath.replace('\\', '/');
        File f = new File(dir);
        if (!f.isAbsolute()) {
            f = new File(WorkContext.getCurrent().getPath(), dir);
        }
        File[] files = f.listFiles();
        if (files == null) {
            return new FileNode[0];
        }
        Arrays.sort(files);
        FileNode[] nodes = new FileNode[files.length];
        String prefix = dir.length() == 0 || dir.endsWith("/") ? dir : dir + "/";
        for (int i = 0; i < files.length; i++) {
            nodes[i] = new FileNode(prefix + files[i].getName(), files[i].isDirectory());
        }
        return nodes;
    }
}
