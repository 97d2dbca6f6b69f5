/*
 * Column flow for a local shuffle that merges existing source partitions into a target partition.
 * No new slices are written. Each source partition takes the place of one slice, so openSlice(i)
 * reads column colIndex of the i-th source as a whole. Every metadata, dictionary and sequence
 * file is created or deleted under the target partition. Slice creation throws and slice deletion
 * does nothing, and the sources are removed later by LocalShuffleWriteFlow.afterWrite.
 */
package com.solberix.spider.local.write;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Output;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.common.struct.columnslice.ColumnarSliceCreator;
import com.solberix.spider.db.table.writer.AbstractFileSystemMassColFlow;
import com.solberix.spider.io.LocalFileSystem;
import com.solberix.spider.local.LocalPathManager;

import java.io.IOException;
import java.util.List;

public class LocalShuffleColFLow extends AbstractFileSystemMassColFlow {
    /**
     * An ordered list in which each position is the slice index passed to openSlice.
     */
    protected List<String> srcPartitionPaths;
    protected String tgtPartitionPath;
    protected int colIndex;

    /**
     * No folder is created here, since nothing is written as slices.
     */
    protected LocalShuffleColFLow(List<String> srcPartitionPaths, String tgtPartitionPath, int colIndex) {
        this.srcPartitionPaths = srcPartitionPaths;
        this.tgtPartitionPath = tgtPartitionPath;
        this.colIndex = colIndex;
    }

    @Override
    public Output createSlice(int sliceIndex) {
        // Any call fails with DSUnsupportedException naming the target path.
        throw new DSUnsupportedException("should not create slice when shuffle: " + tgtPartitionPath);
    }

    @Override
    public ColumnarSlice openSlice(int sliceIndex) {
        // With sources [p0, p1, p2], openSlice(1) reads column colIndex of p1. An index past the
        // end of the list throws from List.get.
        String partitionPath = srcPartitionPaths.get(sliceIndex);
        try {
            return ColumnarSliceCreator.createByPartition(pm, fs, partitionPath, colIndex);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * Left empty so the source partitions stay on disk until the write flow's afterWrite deletes
     * them.
     */
    @Override
    public void deleteSlices() {
    }

    /**
     * This and every output or delete below point at the target partition, never at a source.
     */
    @Override
    public Output createColMeta() {
        String path = pm.getColMetaPath(tgtPartitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicCol() {
        String path = pm.getColDicPath(tgtPartitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicColPos() {
        String path = pm.getColDicPositionPath(tgtPartitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicColLength() {
        String path = pm.getColDicLengthPath(tgtPartitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public void deleteDicCol() {
        String path = pm.getColDicPath(tgtPartitionPath, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public void deleteDicColPos() {
        String path = pm.getColDicPositionPath(tgtPartitionPath, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public void deleteDicColLength() {
        String path = pm.getColDicLengthPath(tgtPartitionPath, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public Output createDicColIndex() {
        String path = pm.getColDicIndexPath(tgtPartitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqCol() {
        String path = pm.getColSeqPath(tgtPartitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqColPos() {
        String path = pm.getColSeqPositionPath(tgtPartitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqColLength() {
        String path = pm.getColSeqLengthPath(tgtPartitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public int getColIndex() {
        return colIndex;
    }

    /**
     * Uses the same local file system and path manager hooks as LocalMassColFlow.
     */
    @Override
    protected void initFileSystem() {
        fs = LocalFileSystem.get();
    }

    @Override
    protected void initPathManager() {
        pm = LocalPathManager.get();
    }
}
