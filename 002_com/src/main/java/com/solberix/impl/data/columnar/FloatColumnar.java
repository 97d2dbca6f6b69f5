/*
 * Keeps a column of boxed floats in an ArrayList indexed by row, with null for a row not yet set.
 * Rows come from addFloat, or from empty followed by setFloat, and the getters, compare,
 * unionForNew and serialize all read that list. serialize writes a row count and then one float
 * per row, and deserialize reads that layout back after clearing the list.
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
 * A column of Float values kept in memory in row order.
 */
public class FloatColumnar extends AbstractColumnar {

    private final List<Float> values;

    private FloatColumnar(List<Float> values) {
        this.values = values;
    }

    public static FloatColumnar create() {
        return new FloatColumnar(new ArrayList<Float>());
    }

    /**
     * A column of size rows, all null until set.
     */
    public static FloatColumnar empty(int size) {
        // Nulls are added so that setFloat has rows 0 to size-1 to overwrite, since an ArrayList's
        // capacity does not count as rows.
        List<Float> values = new ArrayList<Float>(size);
        for (int i = 0; i < size; i++) {
            values.add(null);
        }
        return new FloatColumnar(values);
    }

    public void setFloat(int row, float value) {
        values.set(row, value);
    }

    @Override
    public void addFloat(float value) {
        values.add(value);
    }

    @Override
    public float getFloat(int row) {
        // Unboxes, so a row still null from empty throws NullPointerException.
        return values.get(row);
    }

    @Override
    public double getDouble(int row) {
        // Widening is exact but shows the float's binary value: 0.1f comes back as about
        // 0.10000000149, not 0.1.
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
        return ColumnMetaImpl.Seq(Type.Float, getSize());
    }

    @Override
    public int compare(int row1, int row2) {
        // Nulls sort first; the rest use Float.compareTo, so -0.0f sorts before 0.0f and NaN after
        // every other value.
        return Comparator.nullsFirst(Comparator.<Float>naturalOrder()).compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Builds a new column: this column's rows first, unchanged, then each given columnar's
        // rows in list order, each cast to Float.
        List<Float> all = new ArrayList<Float>(values);
        for (Columnar columnar : columnars) {
            for (int row = 0; row < columnar.getSize(); row++) {
                all.add((Float) columnar.getObject(row));
            }
        }
        return new FloatColumnar(all);
    }

    /**
     * The row count, then each value in row order; a row never set is written as the null marker.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (Float value : values) {
            output.writeFloat(value == null ? Constants.Null.FLOAT : value);
        }
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Clears before reading so the result is exactly the serialized rows.
        values.clear();
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            values.add(input.readFloat());
        }
    }
}
