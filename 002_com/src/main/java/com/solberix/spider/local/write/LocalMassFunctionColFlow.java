/*
 * Works the same way as its parent local column flow, except that every path also takes a
 * Function. This keeps the files of a function-derived column keyed by both the function and the
 * column index. Each create, open and delete method is overridden to pass the function to the path
 * manager or the slice creator. getColIndex is the one override that does not use the function.
 */
package com.solberix.spider.local.write;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Output;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.common.struct.columnslice.ColumnarSliceCreator;
import com.solberix.spider.db.table.function.Function;

import java.io.IOException;

public class LocalMassFunctionColFlow extends LocalMassColFlow {
    /**
     * Part of every path this flow builds, and set once in the constructor.
     */
    private Function function;

    /**
     * Uses the parent's no-argument constructor, so the parent creates no folder. The fields are
     * set here, and the function-aware slices folder is created instead.
     */
    protected LocalMassFunctionColFlow(String partitionPath, Function function, int colIndex) {
        this.partitionPath = partitionPath;
        this.colIndex = colIndex;
        this.function = function;
        String slicesPath = pm.getSlicesPath(partitionPath, function, colIndex);
        fs.createFolderIfNotExists(slicesPath);
    }

    @Override
    public Output createSlice(int sliceIndex) {
        String path = pm.getSlicePath(partitionPath, function, colIndex, sliceIndex);
        return fs.create(path);
    }

    /**
     * Opens a slice through the function-aware creator, turning an IOException into the engine's
     * unchecked exception.
     */
    @Override
    public ColumnarSlice openSlice(int sliceIndex) {
        try {
            return ColumnarSliceCreator.createBySlice(pm, fs, partitionPath, function, colIndex, sliceIndex);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * Deletes the slices folder at the function-aware path, the same folder the constructor
     * created.
     */
    @Override
    public void deleteSlices() {
        String slicesPath = pm.getSlicesPath(partitionPath, function, colIndex);
        fs.deleteRecursively(slicesPath);
    }

    /**
     * Every metadata, dictionary and sequence file below is placed at the function-aware path for
     * this column.
     */
    @Override
    public Output createColMeta() {
        String path = pm.getColMetaPath(partitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicCol() {
        String path = pm.getColDicPath(partitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicColPos() {
        String path = pm.getColDicPositionPath(partitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicColLength() {
        String path = pm.getColDicLengthPath(partitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public void deleteDicCol() {
        String path = pm.getColDicPath(partitionPath, function, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public void deleteDicColPos() {
        String path = pm.getColDicPositionPath(partitionPath, function, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public void deleteDicColLength() {
        String path = pm.getColDicLengthPath(partitionPath, function, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public Output createDicColIndex() {
        String path = pm.getColDicIndexPath(partitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqCol() {
        String path = pm.getColSeqPath(partitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqColPos() {
        String path = pm.getColSeqPositionPath(partitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqColLength() {
        String path = pm.getColSeqLengthPath(partitionPath, function, colIndex);
        return fs.create(path);
    }

    @Override
    public int getColIndex() {
        return colIndex;
    }
}
