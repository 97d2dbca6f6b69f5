/*
 * Local path manager: the base class builds the paths, and this class supplies the host file
 * separator.
 */
package com.solberix.spider.local;

import com.solberix.spider.db.AbstractPathManager;

import java.io.File;

public class LocalPathManager extends AbstractPathManager {
    /**
     * Returns a new instance on every call; the class holds no state.
     */
    public static LocalPathManager get() {
        return new LocalPathManager();
    }

    private LocalPathManager() {
    }

    @Override
    protected String getFileSeparator() {
        // Uses the JVM's separator, so paths look like a/b on Unix and a\b on Windows.
        return File.separator;
    }
}
