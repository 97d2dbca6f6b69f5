/*
 * Drives a local shuffle that rebuilds columns from a list of source partitions into one target
 * partition. Each getColFlow call returns a new shuffle column flow, plain or function, sharing
 * the same source list and target. The section mark is written under the target. afterWrite
 * deletes every source partition folder, so it must run only after all column flows have finished
 * reading their sources.
 */
package com.solberix.spider.local.write;

import com.solberix.io.IOFactory;
import com.solberix.io.Output;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.writer.MassColFlow;
import com.solberix.spider.db.table.writer.MassWriteFlow;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.io.LocalFileSystem;
import com.solberix.spider.local.LocalPathManager;

import java.util.List;

public class LocalShuffleWriteFlow implements MassWriteFlow {
    private List<String> srcPartitionPaths;
    private String tgtPartitionPath;
    private PathManager pm = LocalPathManager.get();
    private FileSystem fs = LocalFileSystem.get();

    public LocalShuffleWriteFlow(List<String> srcPartitionPaths, String tgtPartitionPath) {
        this.srcPartitionPaths = srcPartitionPaths;
        this.tgtPartitionPath = tgtPartitionPath;
    }

    @Override
    public void beforeWrite() {
    }

    @Override
    public MassColFlow getColFlow(int colIndex) {
        return new LocalShuffleColFLow(srcPartitionPaths, tgtPartitionPath, colIndex);
    }

    @Override
    public MassColFlow getColFlow(Function function, int colIndex) {
        return new LocalShuffleFunctionColFLow(srcPartitionPaths, tgtPartitionPath, function, colIndex);
    }

    @Override
    public Output createMark() {
        String markPath = pm.getSectionMarkPath(tgtPartitionPath, null);
        return IOFactory.localOutput(markPath);
    }

    @Override
    public void afterWrite() {
        // The sources are removed here and not in the column flows' deleteSlices, which do
        // nothing.
        srcPartitionPaths.forEach(s -> fs.deleteRecursively(s));
    }
}
