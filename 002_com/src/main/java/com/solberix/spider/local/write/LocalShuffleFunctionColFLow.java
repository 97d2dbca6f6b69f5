/*
 * Shuffle column flow for a function-derived column. Like its parent, it reads each source
 * partition as one slice and writes to the target partition. It also passes the function to every
 * path and to the slice creator, so the function's column files are the ones used. Slice creation
 * is still refused, and slice deletion defers to the parent, which does nothing.
 */
package com.solberix.spider.local.write;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Output;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.common.struct.columnslice.ColumnarSliceCreator;
import com.solberix.spider.db.table.function.Function;

import java.io.IOException;
import java.util.List;

public class LocalShuffleFunctionColFLow extends LocalShuffleColFLow {
    /**
     * Set after super returns, which works because the parent's constructor never reads it.
     */
    private Function function;

    protected LocalShuffleFunctionColFLow(List<String> srcPartitionPaths, String tgtPartitionPath, Function function, int colIndex) {
        super(srcPartitionPaths, tgtPartitionPath, colIndex);
        this.function = function;
    }

    @Override
    public Output createSlice(int sliceIndex) {
        // Repeats the parent's refusal, so any call throws DSUnsupportedException naming the
        // target path.
        throw new DSUnsupportedException("should not create slice when shuffle: " + tgtPartitionPath);
    }

    @Override
    public ColumnarSlice openSlice(int sliceIndex) {
        // The slice index picks the source partition, so index 0 reads the function column of the
        // first source.
        String partitionPath = srcPartitionPaths.get(sliceIndex);
        try {
            return ColumnarSliceCreator.createByPartition(pm, fs, partitionPath, function, colIndex);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public void deleteSlices() {
        // Delegates to the parent's empty method, leaving the source partitions for the write flow
        // to remove.
        super.deleteSlices();
    }

    /**
     * From here on, each output or delete uses the target partition together with the function.
     */
    @Override
    public Output createColMeta() {
        String path = pm.getColMetaPath(tgtPartitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicCol() {
        String path = pm.getColDicPath(tgtPartitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicColPos() {
        String path = pm.getColDicPositionPath(tgtPartitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicColLength() {
        String path = pm.getColDicLengthPath(tgtPartitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public void deleteDicCol() {
        String path = pm.getColDicPath(tgtPartitionPath, function, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public void deleteDicColPos() {
        String path = pm.getColDicPositionPath(tgtPartitionPath, function, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public void deleteDicColLength() {
        String path = pm.getColDicLengthPath(tgtPartitionPath, function, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public Output createDicColIndex() {
        String path = pm.getColDicIndexPath(tgtPartitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqCol() {
        String path = pm.getColSeqPath(tgtPartitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqColPos() {
        String path = pm.getColSeqPositionPath(tgtPartitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqColLength() {
        String path = pm.getColSeqLengthPath(tgtPartitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public int getColIndex() {
        return colIndex;
    }
}
