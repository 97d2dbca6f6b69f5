/*
 * Stores a column of strings in a list indexed by row. It is grown by addString from create, or
 * pre-sized with nulls by empty and then filled by setString. compare orders rows with nulls first
 * and then by String order, and unionForNew copies this column and others into a new one.
 * serialize writes the row count and then each string, the layout deserialize reads back.
 */
package com.solberix.impl.data.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.io.Input;
import com.solberix.io.Output;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A column of String values kept in memory in row order.
 */
public class StringColumnar extends AbstractColumnar {

    /**
     * Row i is element i; a null element marks a row that empty created and setString has not yet
     * filled.
     */
    private final List<String> values;

    private StringColumnar(List<String> values) {
        this.values = values;
    }

    public static StringColumnar create() {
        return new StringColumnar(new ArrayList<String>());
    }

    /**
     * A column of size rows, all null until set.
     */
    public static StringColumnar empty(int size) {
        List<String> values = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            values.add(null);
        }
        return new StringColumnar(values);
    }

    public void setString(int row, String value) {
        values.set(row, value);
    }

    @Override
    public void addString(String value) {
        values.add(value);
    }

    @Override
    public Object getObject(int row) {
        return values.get(row);
    }

    @Override
    public int getSize() {
        return values.size();
    }

    @Override
    public ColumnMeta getMeta() {
        return ColumnMetaImpl.Seq(Type.String, getSize());
    }

    @Override
    public int compare(int row1, int row2) {
        return compareNullable(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // This column's rows come first, then each other column's rows in list order. The other
        // columns must hold String or null objects, or the cast fails.
        List<String> all = new ArrayList<String>(values);
        for (Columnar columnar : columnars) {
            for (int row = 0; row < columnar.getSize(); row++) {
                all.add((String) columnar.getObject(row));
            }
        }
        return new StringColumnar(all);
    }

    /**
     * The row count, then each value in row order.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (String value : values) {
            output.writeString(value);
        }
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Clearing first makes deserialize replace the rows rather than append to them.
        values.clear();
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            values.add(input.readString());
        }
    }

    /**
     * Nulls come first and two nulls are equal. Other strings are compared by compareTo, which
     * works on UTF-16 code units, so "B" sorts before "a".
     */
    private static <V extends Comparable<? super V>> int compareNullable(V v1, V v2) {
        if (v1 == null) {
            return v2 == null ? 0 : -1;
        }
        return v2 == null ? 1 : v1.compareTo(v2);
    }
}
