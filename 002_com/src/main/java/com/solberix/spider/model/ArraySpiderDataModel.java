/*
 * Stores a table column by column as an array of Columnar. Typed cell reads pick the column first
 * and then the row within it. The row count is taken from the first column, so all columns are
 * expected to be the same length. gc replaces multi-part columns with the collected result of each
 * and returns the same model.
 */
package com.solberix.spider.model;

import com.solberix.api.data.columnar.Columnar;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;

public class ArraySpiderDataModel implements SpiderDataModel {
    private Columnar[] columnars;

    /**
     * Leaves the column array null; getColumnSize and getRowSize then report 0, and gc returns
     * without changes.
     */
    public static ArraySpiderDataModel empty() {
        return new ArraySpiderDataModel();
    }

    public static ArraySpiderDataModel array(Columnar... columnars) {
        return new ArraySpiderDataModel(columnars);
    }

    public ArraySpiderDataModel() {
    }

    public ArraySpiderDataModel(Columnar... columnars) {
        this.columnars = columnars;
    }


    @Override
    public Columnar getColumn(int columnIndex) {
        return columnars[columnIndex];
    }

    @Override
    public SpiderDataModel gc() {
        if (columnars == null) {
            return this;
        }
        columnars = Arrays.stream(columnars).map(c -> {
            if (c instanceof MultiColumnar) {
                return ((MultiColumnar) c).collect();
            }
            return c;
        }).toArray(Columnar[]::new);
        return this;
    }


    @Override
    public int getColumnSize() {
        return columnars == null ? 0 : columnars.length;
    }

    @Override
    public int getRowSize() {
        // Zero for a null or empty array; otherwise the size of column 0, so two columns of 5 rows
        // give 5.
        return columnars == null ? 0 : (columnars.length == 0 ? 0 : columnars[0].getSize());
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        return columnars[column].compare(row1, row2);
    }

    @Override
    public Object getObject(int row, int column) {
        return columnars[column].getObject(row);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return columnars[column].getBool(row);
    }

    @Override
    public int getInt(int row, int column) {
        return columnars[column].getInt(row);
    }

    @Override
    public long getLong(int row, int column) {
        return columnars[column].getLong(row);
    }

    @Override
    public float getFloat(int row, int column) {
        return columnars[column].getFloat(row);
    }

    @Override
    public double getDouble(int row, int column) {
        return columnars[column].getDouble(row);
    }

    @Override
    public String getString(int row, int column) {
        return columnars[column].getString(row);
    }

    @Override
    public Date getDate(int row, int column) {
        return columnars[column].getDate(row);
    }

    @Override
    public Time getTime(int row, int column) {
        return columnars[column].getTime(row);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return columnars[column].getTimestamp(row);
    }
}
