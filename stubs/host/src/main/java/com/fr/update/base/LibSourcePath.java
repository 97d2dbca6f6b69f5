// Stand-in for the host platform: a jar of a library directory the updater replaces.
package com.fr.update.base;

public class LibSourcePath extends UpdateSourcePath {

    private final String jarName;

    public LibSourcePath(String directory, String jarName) {
        super(directory);
        this.jarName = jarName;
    }

    public String getJarName() {
        return jarName;
    }
}
