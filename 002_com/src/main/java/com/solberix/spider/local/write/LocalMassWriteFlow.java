/*
 * Entry point for writing a section's columns to local disk. Each call hands out a new plain or
 * function column flow, all rooted at the same partition path, and the flow also creates the
 * section mark file there. beforeWrite and afterWrite do nothing here.
 */
package com.solberix.spider.local.write;

import com.solberix.io.IOFactory;
import com.solberix.io.Output;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.writer.MassColFlow;
import com.solberix.spider.db.table.writer.MassWriteFlow;
import com.solberix.spider.local.LocalPathManager;

public class LocalMassWriteFlow implements MassWriteFlow {
    private String partitionPath;
    private PathManager pathManager = LocalPathManager.get();


    public LocalMassWriteFlow(String partitionPath) {
        this.partitionPath = partitionPath;
    }

    @Override
    public void beforeWrite() {
    }

    @Override
    public MassColFlow getColFlow(int colIndex) {
        return new LocalMassColFlow(partitionPath, colIndex);
    }

    @Override
    public MassColFlow getColFlow(Function function, int colIndex) {
        return new LocalMassFunctionColFlow(partitionPath, function, colIndex);
    }

    @Override
    public Output createMark() {
        // The mark is opened through IOFactory directly, since this flow keeps a path manager but
        // no FileSystem.
        String markPath = pathManager.getSectionMarkPath(partitionPath, null);
        return IOFactory.localOutput(markPath);
    }

    @Override
    public void afterWrite() {
    }
}
