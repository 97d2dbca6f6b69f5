/*
 * Keeps a column of boxed ints in an ArrayList indexed by row, with null for a row not yet set.
 * Rows come from an IntList, from addInt, or from empty followed by setInt. The int, long, float
 * and double getters all unbox the same list, and serialize writes a row count and then one int
 * per row for deserialize to read back.
 */
package com.solberix.impl.data.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.base.list.IntList;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A column of Int values kept in memory in row order.
 */
public class IntColumnar extends AbstractColumnar {

    private final List<Integer> values;

    private IntColumnar(List<Integer> values) {
        this.values = values;
    }

    /**
     * A column holding the given values.
     */
    public static IntColumnar create(IntList list) {
        // Copies each of the list's size() entries in order, so the column starts with that many
        // rows and holds its own ArrayList apart from the IntList.
        List<Integer> values = new ArrayList<Integer>(list.size());
        for (int i = 0; i < list.size(); i++) {
            values.add(list.get(i));
        }
        return new IntColumnar(values);
    }

    public static IntColumnar create() {
        return new IntColumnar(new ArrayList<Integer>());
    }

    /**
     * A column of size rows, all null until set.
     */
    public static IntColumnar empty(int size) {
        // Adds size nulls so setInt can address rows 0 to size-1; capacity alone would leave the
        // list empty.
        List<Integer> values = new ArrayList<Integer>(size);
        for (int i = 0; i < size; i++) {
            values.add(null);
        }
        return new IntColumnar(values);
    }

    public void setInt(int row, int value) {
        values.set(row, value);
    }

    @Override
    public void addInt(int value) {
        values.add(value);
    }

    @Override
    public int getInt(int row) {
        // Unboxes, so a null row throws NullPointerException; getObject returns it as null.
        return values.get(row);
    }

    @Override
    public long getLong(int row) {
        return values.get(row);
    }

    @Override
    public float getFloat(int row) {
        // Converting int to float rounds above 2^24: 16777217 reads back as 16777216.0.
        return values.get(row);
    }

    @Override
    public double getDouble(int row) {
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
        return ColumnMetaImpl.Seq(Type.Int, getSize());
    }

    @Override
    public int compare(int row1, int row2) {
        // Null rows sort before all values; the rest compare numerically.
        return Comparator.nullsFirst(Comparator.<Integer>naturalOrder()).compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // This column is copied and left unchanged; rows of the given columnars follow in list
        // order, and each must return Integer or null from getObject, or the cast throws.
        List<Integer> all = new ArrayList<Integer>(values);
        for (Columnar columnar : columnars) {
            for (int row = 0; row < columnar.getSize(); row++) {
                all.add((Integer) columnar.getObject(row));
            }
        }
        return new IntColumnar(all);
    }

    /**
     * The row count, then each value in row order; a row never set is written as the null marker.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (Integer value : values) {
            output.writeInt(value == null ? Constants.Null.INT : value);
        }
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Clearing first makes the column hold exactly the rows read.
        values.clear();
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            values.add(input.readInt());
        }
    }
}
