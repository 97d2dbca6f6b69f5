// Stand-in for the host platform: the current workspace; its directory comes from the setting
// "fr.workspace" (system property), else the working directory.
package com.fr.workspace;

import java.io.File;

public class WorkContext {

    private static volatile Workspace current;

    public static Workspace getCurrent() {
        if (current == null) {
            synchronized (WorkContext.class) {
                if (current == null) {
                    String dir = System.getProperty("fr.workspace", System.getProperty("user.dir"));
                    current = new Workspace(new File(dir).getAbsolutePath());
                }
            }
        }
        return current;
    }

    public static void switchTo(Workspace workspace) {
        current = workspace;
    }
}
