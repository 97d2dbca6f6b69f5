// Stand-in for the host platform: a file or directory of the workspace.
package com.fr.file.filetree;

public class FileNode {

    private final String envPath;
    private final boolean directory;

    public FileNode(String envPath, boolean directory) {
        this.envPath = envPath;
        this.directory = directory;
    }

    /**
     * The path relative to the workspace, "/"-separated.
     */
    public String getEnvPath() {
        return envPath;
    }

    /**
     * The path of the parent directory, "" at the top.
     */
    public String getParent() {
        int at = envPath.lastIndexOf('/');
        return at < 0 ? "" : envPath.substring(0, at);
    }

    public String getName() {
        int at = envPath.lastIndexOf('/');
        return at < 0 ? envPath : envPath.substring(at + 1);
    }

    public boolean isDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        return envPath;
    }
}
