/*
 * Stores a column of java.sql.Time values in a list indexed by row. It is grown by addTime from
 * create, or pre-sized with nulls by empty and then filled by setTime. compare orders rows with
 * nulls first, and unionForNew copies this column and others into a new one. serialize writes each
 * row as its millisecond value, with Long.MIN_VALUE standing for null; deserialize reads that
 * marker back to null through toTime.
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
 * A column of Time values kept in memory in row order.
 */
public class TimeColumnar extends AbstractColumnar {

    /**
     * Row i is element i; a null element marks a row that empty created and setTime has not yet
     * filled.
     */
    private final List<Time> values;

    private TimeColumnar(List<Time> values) {
        this.values = values;
    }

    public static TimeColumnar create() {
        return new TimeColumnar(new ArrayList<Time>());
    }

    /**
     * A column of size rows, all null until set.
     */
    public static TimeColumnar empty(int size) {
        List<Time> values = new ArrayList<Time>(size);
        for (int i = 0; i < size; i++) {
            values.add(null);
        }
        return new TimeColumnar(values);
    }

    public void setTime(int row, Time value) {
        values.set(row, value);
    }

    @Override
    public void addTime(Time value) {
        values.add(value);
    }

    @Override
    public Time getTime(int row) {
        return values.get(row);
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
        return ColumnMetaImpl.Seq(Type.Time, getSize());
    }

    @Override
    public int compare(int row1, int row2) {
        return compareNullable(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // This column's rows come first, then each other column's rows in list order. The other
        // columns must hold Time or null objects, or the cast fails.
        List<Time> all = new ArrayList<Time>(values);
        for (Columnar columnar : columnars) {
            for (int row = 0; row < columnar.getSize(); row++) {
                all.add((Time) columnar.getObject(row));
            }
        }
        return new TimeColumnar(all);
    }

    /**
     * The row count, then each value in row order.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (Time value : values) {
            // A null row becomes Long.MIN_VALUE and any other row its getTime milliseconds. This
            // keeps one fixed-width long per row, so the count alone sizes the read.
            output.writeLong(value == null ? Long.MIN_VALUE : value.getTime());
        }
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Clearing first makes deserialize replace the rows rather than append to them.
        values.clear();
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            values.add(toTime(input.readLong()));
        }
    }

    /**
     * Nulls come first and two nulls are equal; other values use the Time's own compareTo, which
     * orders them by their millisecond value.
     */
    private static <V extends Comparable<? super V>> int compareNullable(V v1, V v2) {
        if (v1 == null) {
            return v2 == null ? 0 : -1;
        }
        return v2 == null ? 1 : v1.compareTo(v2);
    }

    private static Time toTime(long time) {
        // Long.MIN_VALUE is the null marker that serialize writes; any other long becomes a new
        // Time with that millisecond value.
        return time == Long.MIN_VALUE ? null : new Time(time);
    }
}
