/*
 * Maps every file a mass column write needs onto the local disk for one column of one partition.
 * Slices are written and reopened by index under a per-column slices folder, which the
 * two-argument constructor creates. Column metadata, dictionary data with its position, length and
 * index files, and sequence data with its position and length files are each opened as a new
 * Output at a path from the local path manager. The delete methods remove the slices folder or
 * single dictionary files recursively.
 */
package com.solberix.spider.local.write;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Output;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.common.struct.columnslice.ColumnarSliceCreator;
import com.solberix.spider.db.table.writer.AbstractFileSystemMassColFlow;
import com.solberix.spider.io.LocalFileSystem;
import com.solberix.spider.local.LocalPathManager;

import java.io.IOException;

/**
 * Column flow on the local file system. Construct with
 * partition path and column index.
 */
public class LocalMassColFlow extends AbstractFileSystemMassColFlow {
    protected String partitionPath;
    protected int colIndex;

    /**
     * Leaves partitionPath and colIndex unset and creates no folder. A subclass that uses this
     * constructor must assign the fields and create its own slices folder.
     */
    protected LocalMassColFlow() {

    }

    @Override
    protected void initFileSystem() {
        fs = LocalFileSystem.get();
    }

    @Override
    protected void initPathManager() {
        pm = LocalPathManager.get();
    }

    /**
     * pm and fs are read here, so the base class must already have filled them through
     * initFileSystem and initPathManager.
     */
    protected LocalMassColFlow(String partitionPath, int colIndex) {
        this.partitionPath = partitionPath;
        this.colIndex = colIndex;
        String slicesPath = pm.getSlicesPath(partitionPath, colIndex);
        // Creates the slices folder before any write so createSlice can put files into it.
        fs.createFolderIfNotExists(slicesPath);
    }


    @Override
    public Output createSlice(int sliceIndex) {
        String path = pm.getSlicePath(partitionPath, colIndex, sliceIndex);
        return fs.create(path);
    }

    /**
     * Reads a slice back by its index, converting a checked IOException into the engine's
     * unchecked exception.
     */
    @Override
    public ColumnarSlice openSlice(int sliceIndex) {
        try {
            return ColumnarSliceCreator.createBySlice(pm, fs, partitionPath, colIndex, sliceIndex);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * Removes the whole slices folder, which deletes every slice index at once.
     */
    @Override
    public void deleteSlices() {
        String slicesPath = pm.getSlicesPath(partitionPath, colIndex);
        fs.deleteRecursively(slicesPath);
    }

    @Override
    public Output createColMeta() {
        String path = pm.getColMetaPath(partitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicCol() {
        String path = pm.getColDicPath(partitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicColPos() {
        String path = pm.getColDicPositionPath(partitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createDicColLength() {
        String path = pm.getColDicLengthPath(partitionPath, colIndex);
        return fs.create(path);
    }

    /**
     * The dictionary delete methods use a recursive delete even on a single file path.
     */
    @Override
    public void deleteDicCol() {
        String path = pm.getColDicPath(partitionPath, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public void deleteDicColPos() {
        String path = pm.getColDicPositionPath(partitionPath, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public void deleteDicColLength() {
        String path = pm.getColDicLengthPath(partitionPath, colIndex);
        fs.deleteRecursively(path);
    }

    @Override
    public Output createDicColIndex() {
        String path = pm.getColDicIndexPath(partitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqCol() {
        String path = pm.getColSeqPath(partitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqColPos() {
        String path = pm.getColSeqPositionPath(partitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public Output createSeqColLength() {
        String path = pm.getColSeqLengthPath(partitionPath, colIndex);
        return fs.create(path);
    }

    @Override
    public int getColIndex() {
        return colIndex;
    }
}
