// Stand-in for the host platform: a place the updater takes files of a module from.
package com.fr.update.base;

public abstract class UpdateSourcePath {

    private final String directory;

    protected UpdateSourcePath(String directory) {
        this.directory = directory;
    }

    /**
     * The directory, relative to the installation.
     */
    public String getDirectory() {
        return directory;
    }
}
