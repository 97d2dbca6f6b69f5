/*
 * Implements an updatable row directly over an object array. Each typed getter converts the raw
 * element at the index through CastUtils, update writes into the array, and getValues returns that
 * same array, so a write made either way is visible to both. Equality compares element by element
 * against any Row through its getValues, and hashCode is computed from the same array.
 */
package com.solberix.spider.db.table.row;

import com.solberix.utils.CastUtils;
import com.fr.stable.AssistUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;

class ObjectRow implements UpdatableRow {

    private Object[] values;

    /**
     * The array is stored as given, not copied, so a caller that keeps a reference shares it with
     * the row.
     */
    ObjectRow(Object[] values) {
        this.values = values;
    }

    @Override
    public boolean getBoolean(int columnIndex) {
        return CastUtils.toBoolean(values[columnIndex]);
    }

    @Override
    public int getInt(int columnIndex) {
        return CastUtils.toInt(values[columnIndex]);
    }

    @Override
    public float getFloat(int columnIndex) {
        return CastUtils.toFloat(values[columnIndex]);
    }

    @Override
    public long getLong(int columnIndex) {
        return CastUtils.toLong(values[columnIndex]);
    }

    @Override
    public double getDouble(int columnIndex) {
        return CastUtils.toDouble(values[columnIndex]);
    }

    @Override
    public String getString(int columnIndex) {
        return CastUtils.toString(values[columnIndex]);
    }

    @Override
    public Date getDate(int columnIndex) {
        return CastUtils.toDate(values[columnIndex]);
    }

    @Override
    public Time getTime(int columnIndex) {
        return CastUtils.toTime(values[columnIndex]);
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) {
        return CastUtils.toTimestamp(values[columnIndex]);
    }

    @Override
    public int getColumnCount() {
        return values.length;
    }

    @Override
    public Object getObject(int columnIndex) {
        return values[columnIndex];
    }

    @Override
    public Object[] getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "ObjectRow{" +
                "values=" + Arrays.toString(values) +
                '}';
    }

    @Override
    public void update(int index, Object object) {
        values[index] = object;
    }

    @Override
    public int hashCode() {
        // A null array is replaced by an empty one here, which also changes what getValues returns
        // afterwards.
        if (values == null) {
            values = new Object[0];
        }
        return AssistUtils.hashCode(values);
    }


    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Row) {
            Object[] oValues = ((Row) obj).getValues();
            // Null and empty arrays count as equal on either side; when only one side is empty,
            // the rows differ.
            if (isValuesEmpty(values) && isValuesEmpty(oValues)) {
                return true;
            }
            if (isValuesEmpty(values) || isValuesEmpty(oValues)) {
                return false;
            }
            if (values.length != oValues.length) {
                return false;
            }
            for (int i = 0; i < values.length; i++) {
                // Because any Row is accepted, an ObjectRow can equal a row of another class that
                // holds the same values in the same order.
                if (!AssistUtils.equals(values[i], oValues[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private static boolean isValuesEmpty(Object[] values) {
        return values == null || values.length == 0;
    }
}
