/*
 * Specialises the union model for the one-part case. Each typed getter goes through single, which
 * runs the parent's open check and then reads the first sub-model, with no search for the part
 * that holds the row. copy keeps this class, so a copied model also reads directly.
 */
package com.solberix.spider.unsafe;

import com.solberix.spider.procedure.ReadLock;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.function.LongSupplier;

/**
 * The union of a single part: every row is read straight from that part, with the same lazy
 * opening, version check and locking as the union of several.
 */
public class FileMapSingleUnionDataModel extends FileMapUnionDataModel {

    public FileMapSingleUnionDataModel(ReadLock lock, long currentVersion, LongSupplier howToGetVersion, FileMapDataModel[] subDataModels) {
        super(lock, currentVersion, howToGetVersion, subDataModels);
    }

    private FileMapDataModel single() {
        // Runs before every read so that the union's lazy opening and checks still happen; reading
        // subDataModels directly would bypass them.
        checkOpen();
        return subDataModels[0];
    }

    @Override
    FileMapUnionDataModel copy() {
        // Each part is copied, while the lock, the version and the version supplier are shared
        // with the original.
        return new FileMapSingleUnionDataModel(lock, currentVersion, howToGetVersion,
                Arrays.stream(subDataModels).map(FileMapDataModel::copy).toArray(FileMapDataModel[]::new));
    }

    @Override
    public boolean getBoolean(int row, int column) {
        // Row and column are passed through unchanged, since the single part's row numbers are the
        // union's row numbers.
        return single().getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        return single().getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        return single().getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        return single().getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        return single().getDouble(row, column);
    }

    @Override
    public String getString(int row, int column) {
        return single().getString(row, column);
    }

    @Override
    public Date getDate(int row, int column) {
        return single().getDate(row, column);
    }

    @Override
    public Time getTime(int row, int column) {
        return single().getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return single().getTimestamp(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        return single().getObject(row, column);
    }
}
