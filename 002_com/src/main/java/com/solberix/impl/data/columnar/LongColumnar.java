/*
 * Keeps a column of boxed longs in an ArrayList indexed by row, with null for a row not yet set.
 * Rows come from addLong, or from empty followed by setLong. The long, double and float getters
 * unbox the same list, and serialize writes a row count and then one long per row, which
 * deserialize reads back into the cleared list.
 */
package com.solberix.impl.data.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.io.Input;
import com.solberix.io.Output;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A column of Long values kept in memory in row order.
 */
public class LongColumnar extends AbstractColumnar {

    private final List<Long> values;

    private LongColumnar(List<Long> values) {
        this.values = values;
    }

    public static LongColumnar create() {
        return new LongColumnar(new ArrayList<Long>());
    }

    /**
     * A column of size rows, all null until set.
     */
    public static LongColumnar empty(int size) {
        // Adds size nulls so setLong can address rows 0 to size-1; a negative size makes the
        // ArrayList constructor throw.
        List<Long> values = new ArrayList<Long>(size);
        for (int i = 0; i < size; i++) {
            values.add(null);
        }
        return new LongColumnar(values);
    }

    public void setLong(int row, long value) {
        values.set(row, value);
    }

    @Override
    public void addLong(long value) {
        values.add(value);
    }

    @Override
    public long getLong(int row) {
        // Unboxes, so a row still null from empty throws NullPointerException.
        return values.get(row);
    }

    @Override
    public double getDouble(int row) {
        // A long converts to double exactly only up to 2^53 in magnitude: 2^53+1 comes back as
        // 2^53.
        return values.get(row);
    }

    @Override
    public float getFloat(int row) {
        // Converting long to float rounds above 2^24: 16777217 gives 16777216.0f.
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
        return ColumnMetaImpl.Seq(Type.Long, getSize());
    }

    @Override
    public int compare(int row1, int row2) {
        // Null rows sort before all values; the rest compare numerically.
        return Comparator.nullsFirst(Comparator.<Long>naturalOrder()).compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Returns a new column: this column's rows, left unchanged, then each given columnar's
        // rows in list order, each cast to Long.
        List<Long> all = new ArrayList<Long>(values);
        for (Columnar columnar : columnars) {
            for (int row = 0; row < columnar.getSize(); row++) {
                all.add((Long) columnar.getObject(row));
            }
        }
        return new LongColumnar(all);
    }

    /**
     * The row count, then each value in row order; a row never set is written as the null marker.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (Long value : values) {
            output.writeLong(value == null ? Constants.Null.LONG : value);
        }
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Clears before reading so the column holds only the serialized rows, in written order.
        values.clear();
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            values.add(input.readLong());
        }
    }
}
