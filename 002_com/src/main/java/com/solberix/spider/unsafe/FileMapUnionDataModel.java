/*
 * Joins several FileMapDataModel parts into one DataModel whose rows are the parts' rows laid end
 * to end. The parts are opened lazily. On the first accessor, the model checks under the read lock
 * that the data version still matches the one recorded at construction. It then takes the lock
 * again, opens every part, keeps the lock and registers itself with the thread's resource manager.
 * close, which the manager's release calls, closes the parts and gives up the lock. A version
 * change shows up as an InconsistentVersionException from whichever accessor triggered the open.
 */
package com.solberix.spider.unsafe;

import com.solberix.api.model.DataModel;
import com.solberix.mem.model.KnownSizeEstimation;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.procedure.ReadLock;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.function.LongSupplier;

public class FileMapUnionDataModel implements AutoOpenResource, DataModel, KnownSizeEstimation {
    protected ReadLock lock;
    protected long currentVersion;
    protected LongSupplier howToGetVersion;
    protected FileMapDataModel[] subDataModels;
    /**
     * Running totals of the parts' row counts: offset[i] is one past the last global row of part
     * i. For example, parts of 3, 0 and 5 rows give [3, 3, 8].
     */
    private int[] offset;

    public FileMapUnionDataModel(ReadLock lock, long currentVersion, LongSupplier howToGetVersion, FileMapDataModel[] subDataModels) {
        this.lock = lock;
        this.currentVersion = currentVersion;
        this.howToGetVersion = howToGetVersion;
        this.subDataModels = subDataModels;
        offset = new int[subDataModels.length];
        int rowCount = 0;
        // Row counts are read before any part is opened; the part classes return their stored
        // counts without opening.
        for (int i = 0; i < offset.length; i++) {
            rowCount += subDataModels[i].getRowSize();
            offset[i] = rowCount;
        }
    }

    /**
     * A linear scan for the first part whose end is greater than row. With offsets [3, 3, 8], row
     * 4 passes both 3s and lands in part 2, so the empty part 1 is never chosen. A row at or past
     * the total throws.
     */
    protected int whichSubDataModel(int row) {
        for (int i = 0; i < offset.length; i++) {
            if (offset[i] > row)
                return i;
        }
        throw new IllegalStateException(Arrays.toString(offset));
    }

    private int offsetRow(int row, int whichSubDataModel) {
        // Subtracts the previous part's end: row 4 in part 2 becomes 4 - offset[1] = 1.
        return whichSubDataModel == 0 ? row : row - offset[whichSubDataModel - 1];
    }

    /**
     * True from a successful open until close; it guards both the lazy open and close.
     */
    private boolean isOpen = false;

    protected void checkOpen() {
        // If the model is already open, the lock is held and the parts are open, so the version is
        // not checked again.
        if (isOpen)
            return;
        // The version is checked before any part is opened. The InconsistentVersionException it
        // can throw is what FastResourceUtils.getDataModelAndRetry catches in order to retry.
        checkVersionChanged();
        openActually();
    }

    /**
     * The lock taken here is kept after return and released in close(). Once the lock is held,
     * registration is done in finally; if a part fails to open, the parts are closed and the lock
     * released at once, so isOpen stays false and the next accessor retries.
     */
    private void openActually() {
        lock.waitLockOrThrow();
        try {
            for (FileMapDataModel subDataModel : subDataModels) {
                subDataModel.open();
            }
            isOpen = true;
            FineLoggerFactory.getLogger().debug("[FastEtl]Thread {} open dataModel succeed, value:({})", Thread.currentThread().getName(), this);
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().debug("[FastEtl]Thread {} open dataModel failed, value:({})", Thread.currentThread().getName(), this);
            isOpen = true;
            try {
                close();
            } catch (Throwable e) {
                t.addSuppressed(e);
            }
            throw t;
        } finally {
            // Registering means the thread's next release call closes this model, which closes the
            // parts and gives up the lock held since waitLockOrThrow.
            ResourceManager.Default.get().register(this);
        }
    }


    private void checkVersionChanged() {
        lock.waitLockOrThrow();
        // The lock is held only while the version is read and is always released here;
        // openActually takes it again separately.
        try {
            long newVersion = howToGetVersion.getAsLong();
            if (newVersion != currentVersion)
                throw new InconsistentVersionException("The data has been updated");
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void close() {
        if (!isOpen)
            return;
        // Every part is closed even if an earlier one fails; only the last failure is kept.
        Throwable record = null;
        for (FileMapDataModel subDataModel : subDataModels) {
            try {
                subDataModel.close();
            } catch (Throwable t) {
                record = t;
                FineLoggerFactory.getLogger().debug("FileMapDataModel close failed, msg: ({})", t.getMessage());
            }

        }
        // The lock is released and the model marked closed before any failure is reported. A
        // failed close therefore still frees the lock, and a later access reopens from scratch.
        lock.unlock();
        isOpen = false;
        if (record != null)
            throw new IllegalStateException("[FastEtl] close dataModel failed, value: " + this);
    }

    FileMapUnionDataModel copy() {
        // The copy shares the lock, the recorded version and the version supplier, but gets copied
        // parts and starts closed. It therefore repeats the version check and locking on its own
        // first access.
        return new FileMapUnionDataModel(lock, currentVersion, howToGetVersion, Arrays.stream(subDataModels).map(FileMapDataModel::copy).toArray(FileMapDataModel[]::new));
    }

    @Override
    public int getColumnSize() {
        checkOpen();
        // The column count comes from the first part, so there must be at least one part.
        return subDataModels[0].getColumnSize();
    }

    @Override
    public int getRowSize() {
        checkOpen();
        // The last running total is the total row count.
        return offset[offset.length - 1];
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        checkOpen();
        // Values are compared as objects rather than through a column reader, because the two rows
        // may sit in different parts.
        return CompareUtils.compare(getObject(row1, column), getObject(row2, column));
    }

    @Override
    public boolean getBoolean(int row, int column) {
        checkOpen();
        int i = whichSubDataModel(row);
        return subDataModels[i].getBoolean(offsetRow(row, i), column);
    }

    @Override
    public int getInt(int row, int column) {
        checkOpen();
        int i = whichSubDataModel(row);
        return subDataModels[i].getInt(offsetRow(row, i), column);
    }

    @Override
    public long getLong(int row, int column) {
        checkOpen();
        int i = whichSubDataModel(row);
        return subDataModels[i].getLong(offsetRow(row, i), column);
    }

    @Override
    public float getFloat(int row, int column) {
        checkOpen();
        int i = whichSubDataModel(row);
        return subDataModels[i].getFloat(offsetRow(row, i), column);
    }

    @Override
    public double getDouble(int row, int column) {
        checkOpen();
        int i = whichSubDataModel(row);
        return subDataModels[i].getDouble(offsetRow(row, i), column);
    }

    @Override
    public String getString(int row, int column) {
        checkOpen();
        int i = whichSubDataModel(row);
        return subDataModels[i].getString(offsetRow(row, i), column);
    }

    @Override
    public Date getDate(int row, int column) {
        checkOpen();
        int i = whichSubDataModel(row);
        return subDataModels[i].getDate(offsetRow(row, i), column);
    }

    @Override
    public Time getTime(int row, int column) {
        checkOpen();
        int i = whichSubDataModel(row);
        return subDataModels[i].getTime(offsetRow(row, i), column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        checkOpen();
        int i = whichSubDataModel(row);
        return subDataModels[i].getTimestamp(offsetRow(row, i), column);
    }

    @Override
    public Object getObject(int row, int column) {
        checkOpen();
        int i = whichSubDataModel(row);
        return subDataModels[i].getObject(offsetRow(row, i), column);
    }

    @Override
    public long estimatedSize() {
        // Sums the parts' sizes without opening the model.
        return Arrays.stream(subDataModels).mapToLong(d -> SizeOfEstimator.sizeOf(d).value()).sum();
    }
}
