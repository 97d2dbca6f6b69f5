/*
 * Column of nullable java.sql.Date values backed by a list in row order, built by create and
 * addDate or by empty and setDate. Comparison puts nulls first and union builds a new column.
 * Serialize writes the count and then one long per row, which deserialize turns back into dates.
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
 * A column of Date values kept in memory in row order.
 */
public class DateColumnar extends AbstractColumnar {

    /**
     * Holds nulls for rows not yet set and for rows read back as missing.
     */
    private final List<Date> values;

    private DateColumnar(List<Date> values) {
        this.values = values;
    }

    public static DateColumnar create() {
        return new DateColumnar(new ArrayList<Date>());
    }

    /**
     * A column of size rows, all null until set.
     */
    public static DateColumnar empty(int size) {
        List<Date> values = new ArrayList<Date>(size);
        for (int i = 0; i < size; i++) {
            values.add(null);
        }
        return new DateColumnar(values);
    }

    public void setDate(int row, Date value) {
        // The row must already exist; this replaces a value and never appends.
        values.set(row, value);
    }

    @Override
    public void addDate(Date value) {
        values.add(value);
    }

    @Override
    public Date getDate(int row) {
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
        return ColumnMetaImpl.Seq(Type.Date, getSize());
    }

    @Override
    public int compare(int row1, int row2) {
        // Example: a null row against any date gives -1, and two dates compare by time.
        return compareNullable(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        List<Date> all = new ArrayList<Date>(values);
        for (Columnar columnar : columnars) {
            for (int row = 0; row < columnar.getSize(); row++) {
                // Each value must be a java.sql.Date or null or the cast fails; the result is a
                // new column, and the inputs stay as they were.
                all.add((Date) columnar.getObject(row));
            }
        }
        return new DateColumnar(all);
    }

    /**
     * The row count, then each value in row order.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (Date value : values) {
            // Null is written as Long.MIN_VALUE, which toDate maps back to null; rows [null, new
            // Date(5)] are written as 2, Long.MIN_VALUE, 5.
            output.writeLong(value == null ? Long.MIN_VALUE : value.getTime());
        }
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Clearing first makes a read replace existing rows.
        values.clear();
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            values.add(toDate(input.readLong()));
        }
    }

    /**
     * Nulls sort before every value; non-null values use their natural order.
     */
    private static <V extends Comparable<? super V>> int compareNullable(V v1, V v2) {
        if (v1 == null) {
            return v2 == null ? 0 : -1;
        }
        return v2 == null ? 1 : v1.compareTo(v2);
    }

    private static Date toDate(long time) {
        return time == Long.MIN_VALUE ? null : new Date(time);
    }
}
