/*
 * Base for column flows: the constructor calls initFileSystem and then initPathManager, so
 * subclasses set fs and pm before their own field initializers run.
 */
package com.solberix.spider.db.table.writer;

import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.io.FileSystem;

public abstract class AbstractFileSystemMassColFlow implements MassColFlow {

    protected FileSystem fs;
    protected PathManager pm;

    public AbstractFileSystemMassColFlow() {
        initFileSystem();
        initPathManager();
    }

    protected abstract void initFileSystem();

    protected abstract void initPathManager();

}
