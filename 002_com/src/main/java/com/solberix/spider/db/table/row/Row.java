/*
 * Defines typed, index-based read access to one row of column values, with Default.create as the
 * factory that wraps an object array in an ObjectRow.
 */
package com.solberix.spider.db.table.row;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * 列数组（时间类型的值可展开为4列）
 */

public interface Row {

    boolean getBoolean(int columnIndex);

    int getInt(int columnIndex);

    float getFloat(int columnIndex);

    long getLong(int columnIndex);

    double getDouble(int columnIndex);

    String getString(int columnIndex);

    Date getDate(int columnIndex);

    Time getTime(int columnIndex);

    Timestamp getTimestamp(int columnIndex);

    int getColumnCount();

    Object getObject(int columnIndex);

    Object[] getValues();



    class Default {
        private Default() {
        }

        /**
         * The returned row also implements UpdatableRow and shares the given array.
         */
        public static Row create(Object[] values) {
            return new ObjectRow(values);
        }
    }
}
