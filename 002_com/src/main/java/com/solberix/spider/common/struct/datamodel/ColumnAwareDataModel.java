/*
 * Holds a table in memory as a two-dimensional Object array. Rows are collected through the
 * Builder and frozen into an array at build time. A FieldsSchema supplies the column list, the
 * column count and, for getObject, each column's type. getObject turns null placeholders into null
 * and casts other values to the schema type, while the typed getters hand the raw cell to
 * CastUtils; row and column indices are checked only by the arrays themselves.
 */
package com.solberix.spider.common.struct.datamodel;

import com.solberix.api.model.DataModel;
import com.solberix.spider.db.basic.ColumnAwareInfo;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnAwareDataModel implements DataModel, ColumnAwareInfo {
    private final FieldsSchema schema;
    private final Object[][] rows;

    private ColumnAwareDataModel(FieldsSchema fieldsSchema, Object[][] rows) {
        this.schema = fieldsSchema;
        this.rows = rows;
    }

    /**
     * Built from a Builder with no rows, so getRowSize is 0 while the columns still come from the
     * schema.
     */
    public static DataModel empty(FieldsSchema fieldsSchema) {
        return new Builder(fieldsSchema).build();
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        // A null schema reports no columns, yet rows may still be present, since the row count
        // comes only from the array.
        return schema == null
                ? Collections.emptyList()
                : schema.getColumnList();
    }

    @Override
    public int getColumnSize() {
        return schema == null ? 0 : schema.getColumnCount();
    }

    @Override
    public int getRowSize() {
        return rows.length;
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Compares the raw cells of one column in two rows, without the schema cast that getObject
        // applies.
        return CompareUtils.compare(rows[row1][column], rows[row2][column]);
    }

    @Override
    public Object getObject(int row, int column) {
        Object object = rows[row][column];
        // Values that NullUtils treats as null are returned as Java null before the cast, so the
        // cast only ever sees real values.
        if (NullUtils.isValueNull(object)) {
            return null;
        }
        // The target type is looked up by column index in the schema, so the cell order in each
        // row must match the schema's column order.
        return CastUtils.cast(object, schema.getColumnType(column));
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return CastUtils.toBoolean(rows[row][column]);
    }

    @Override
    public int getInt(int row, int column) {
        return CastUtils.toInt(rows[row][column]);
    }

    @Override
    public long getLong(int row, int column) {
        return CastUtils.toLong(rows[row][column]);
    }

    @Override
    public float getFloat(int row, int column) {
        return CastUtils.toFloat(rows[row][column]);
    }

    @Override
    public double getDouble(int row, int column) {
        return CastUtils.toDouble(rows[row][column]);
    }

    @Override
    public String getString(int row, int column) {
        return CastUtils.toString(rows[row][column]);
    }

    @Override
    public Date getDate(int row, int column) {
        return CastUtils.toDate(rows[row][column]);
    }

    @Override
    public Time getTime(int row, int column) {
        return CastUtils.toTime(rows[row][column]);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return CastUtils.toTimestamp(rows[row][column]);
    }

    public static class Builder {
        /**
         * Pre-sizes the list for 20000 rows to limit regrowth when large results are appended.
         */
        private static final int INITIAL_CAPACITY = 20000;
        private final List<Object[]> rows = new ArrayList<>(INITIAL_CAPACITY);
        private final FieldsSchema schema;

        public Builder(FieldsSchema fieldsSchema) {
            this.schema = fieldsSchema;
        }

        public void appendRow(Object[] row) {
            // The array reference is stored as given, and rows of any length are accepted.
            rows.add(row);
        }

        public ColumnAwareDataModel build() {
            // Each call copies the current row references into a new array sized to the list, so
            // rows appended later do not show in a model already built.
            return new ColumnAwareDataModel(schema, rows.toArray(new Object[0][0]));
        }

        public int getColumnSize() {
            return schema == null ? 0 : schema.getColumnCount();
        }
    }
}
