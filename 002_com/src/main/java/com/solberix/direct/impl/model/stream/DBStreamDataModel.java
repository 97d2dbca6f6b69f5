/*
 * Presents a running query as a stream data model. Row movement and every typed read go straight
 * to the ResultSetDataModel, while the ResultSetInfoSqlExecutor holds the database resources
 * behind it. The two meet only in close. Row and column arguments pass through unchanged, so their
 * meaning is the reader's.
 */
package com.solberix.direct.impl.model.stream;

import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.direct.impl.executor.ResultSetInfoSqlExecutor;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Streams the rows of a database query. Closing it closes the executor's result set, statement and
 * connection.
 */
public class DBStreamDataModel implements StreamDataModel {
    /**
     * Holds the result set, statement and connection; in this class only close() releases them,
     * through executor.close.
     */
    private final ResultSetInfoSqlExecutor executor;
    /**
     * Reads rows from the executor's result set but owns none of it, so closing it alone would
     * leave the query open.
     */
    private final ResultSetDataModel dataModel;

    public DBStreamDataModel(ResultSetInfoSqlExecutor executor, ResultSetDataModel dataModel) {
        this.executor = executor;
        this.dataModel = dataModel;
    }

    @Override
    public boolean next() {
        return dataModel.next();
    }

    @Override
    public void close() {
        // The reader is closed first, while the result set it reads is still open; the executor
        // then closes result set, statement and connection.
        dataModel.close();
        executor.close();
    }

    @Override
    public int getRowSize() {
        return dataModel.getRowSize();
    }

    @Override
    public int getColumnSize() {
        return dataModel.getColumnSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        return dataModel.compareValue(column, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return dataModel.getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        return dataModel.getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        return dataModel.getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        return dataModel.getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        return dataModel.getDouble(row, column);
    }

    @Override
    public String getString(int row, int column) {
        return dataModel.getString(row, column);
    }

    @Override
    public Date getDate(int row, int column) {
        return dataModel.getDate(row, column);
    }

    @Override
    public Time getTime(int row, int column) {
        return dataModel.getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return dataModel.getTimestamp(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        return dataModel.getObject(row, column);
    }
}
