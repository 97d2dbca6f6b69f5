// Stand-in for the host platform: the workspace the server runs in (a local directory).
package com.fr.workspace;

public class Workspace {

    private final String path;

    public Workspace(String path) {
        this.path = path;
    }

    /**
     * The absolute path of the workspace directory.
     */
    public String getPath() {
        return path;
    }

    public boolean isLocal() {
        return true;
    }
}
