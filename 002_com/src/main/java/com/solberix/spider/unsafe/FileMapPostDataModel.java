/*
 * Lets one FileMapUnionDataModel be read from several threads by giving each reading thread its
 * own copy. The first call on a thread makes that thread's copy with copy(), and every method then
 * forwards to that copy. The copy handles opening, locking and registration itself on its first
 * data access. The model passed to the constructor is used only as the source of copies.
 */
package com.solberix.spider.unsafe;

import com.solberix.api.model.DataModel;
import com.solberix.mem.model.KnownSizeEstimation;
import com.solberix.mem.model.SizeOfEstimator;
import com.fr.log.FineLoggerFactory;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class FileMapPostDataModel implements DataModel, KnownSizeEstimation {
    private ThreadLocal<FileMapUnionDataModel> local;

    public FileMapPostDataModel(FileMapUnionDataModel dataModel) {
        // Copies are made lazily, one per thread, so a thread that never touches this model
        // creates no copy and opens nothing.
        local = ThreadLocal.withInitial(() -> {
            FileMapUnionDataModel copy = dataModel.copy();
            FineLoggerFactory.getLogger().debug(String.format("%s copy %s and get %s", Thread.currentThread(), dataModel, copy));
            return copy;
        });
    }

    @Override
    public int getColumnSize() {
        return local.get().getColumnSize();
    }

    @Override
    public int getRowSize() {
        return local.get().getRowSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        return local.get().compareValue(column, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return local.get().getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        return local.get().getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        return local.get().getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        return local.get().getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        return local.get().getDouble(row, column);
    }

    @Override
    public String getString(int row, int column) {
        return local.get().getString(row, column);
    }

    @Override
    public Date getDate(int row, int column) {
        return local.get().getDate(row, column);
    }

    @Override
    public Time getTime(int row, int column) {
        return local.get().getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return local.get().getTimestamp(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        return local.get().getObject(row, column);
    }

    @Override
    public long estimatedSize() {
        // Measures only the calling thread's copy, and creates one if this thread had none yet.
        return SizeOfEstimator.sizeOf(local.get()).value();
    }
}
