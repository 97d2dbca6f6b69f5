/*
 * Read-only column built once from another column by create, which collects each distinct value
 * into the dictionary array and records for each row the slot of its value. A read looks up the
 * slot and then the value. The typed getters convert that object, either through CastUtils or by
 * rebuilding the requested java.sql type from a java.util.Date's milliseconds.
 */
package com.solberix.impl.data.columnar;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.utils.CastUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A column stored as its distinct values and, per row, the index of the row's value among them;
 * columns with many repeated values take far less memory this way.
 */
public class DictionaryColumnar implements BaseColumnar {

    /**
     * Distinct values in order of first appearance, with at most one null slot.
     */
    private final Object[] dictionary;
    private final int[] indexes;

    private DictionaryColumnar(Object[] dictionary, int[] indexes) {
        this.dictionary = dictionary;
        this.indexes = indexes;
    }

    /**
     * The column holding the same values as the given one.
     */
    public static DictionaryColumnar create(BaseColumnar columnar) {
        // Example: rows a, null, b, a, null give dictionary [a, null, b] and indexes [0, 1, 2, 0,
        // 1]; values that match by equals and hashCode share one slot.
        Map<Object, Integer> positions = new HashMap<Object, Integer>();
        List<Object> values = new ArrayList<Object>();
        int[] indexes = new int[columnar.getSize()];
        // Stays -1 until the first null row, which then gets a slot of its own; later nulls reuse
        // that slot.
        int nullIndex = -1;
        for (int row = 0; row < indexes.length; row++) {
            Object value = columnar.getObject(row);
            if (value == null) {
                if (nullIndex < 0) {
                    nullIndex = values.size();
                    values.add(null);
                }
                indexes[row] = nullIndex;
                continue;
            }
            Integer position = positions.get(value);
            if (position == null) {
                position = values.size();
                positions.put(value, position);
                values.add(value);
            }
            indexes[row] = position;
        }
        // Nothing is added after this, so the arrays stay as built.
        return new DictionaryColumnar(values.toArray(), indexes);
    }

    @Override
    public int getSize() {
        return indexes.length;
    }

    @Override
    public Object getObject(int row) {
        // Two array reads; row must lie between 0 and getSize() - 1.
        return dictionary[indexes[row]];
    }

    @Override
    public boolean getBoolean(int row) {
        return CastUtils.toBoolean(getObject(row));
    }

    @Override
    public int getInt(int row) {
        return CastUtils.toInt(getObject(row));
    }

    @Override
    public long getLong(int row) {
        return CastUtils.toLong(getObject(row));
    }

    @Override
    public float getFloat(int row) {
        return CastUtils.toFloat(getObject(row));
    }

    @Override
    public double getDouble(int row) {
        return CastUtils.toDouble(getObject(row));
    }

    @Override
    public String getString(int row) {
        Object value = getObject(row);
        return value == null ? null : value.toString();
    }

    @Override
    public Date getDate(int row) {
        Object value = getObject(row);
        // A value already of the requested type is returned as is; any other non-null value is
        // cast to java.util.Date and rebuilt from its milliseconds, so a value that is not a date
        // throws ClassCastException.
        return value == null || value instanceof Date ? (Date) value : new Date(((java.util.Date) value).getTime());
    }

    @Override
    public Time getTime(int row) {
        Object value = getObject(row);
        return value == null || value instanceof Time ? (Time) value : new Time(((java.util.Date) value).getTime());
    }

    @Override
    public Timestamp getTimestamp(int row) {
        Object value = getObject(row);
        return value == null || value instanceof Timestamp ? (Timestamp) value : new Timestamp(((java.util.Date) value).getTime());
    }
}
