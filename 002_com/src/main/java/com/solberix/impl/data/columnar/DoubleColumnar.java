/*
 * Keeps a column of boxed doubles in an ArrayList indexed by row, with null for a row not yet set.
 * Rows come from addDouble, or from empty followed by setDouble, and the getters, compare,
 * unionForNew and serialize all read that list. serialize writes a row count and then one double
 * per row, which deserialize reads back into the cleared list.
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
 * A column of Double values kept in memory in row order.
 */
public class DoubleColumnar extends AbstractColumnar {

    private final List<Double> values;

    private DoubleColumnar(List<Double> values) {
        this.values = values;
    }

    public static DoubleColumnar create() {
        return new DoubleColumnar(new ArrayList<Double>());
    }

    /**
     * A column of size rows, all null until set.
     */
    public static DoubleColumnar empty(int size) {
        // Adds size nulls so setDouble can address rows 0 to size-1; capacity alone would leave
        // the list empty and set would throw.
        List<Double> values = new ArrayList<Double>(size);
        for (int i = 0; i < size; i++) {
            values.add(null);
        }
        return new DoubleColumnar(values);
    }

    public void setDouble(int row, double value) {
        values.set(row, value);
    }

    @Override
    public void addDouble(double value) {
        values.add(value);
    }

    @Override
    public double getDouble(int row) {
        // Unboxes, so a null row throws NullPointerException; getObject returns the null instead.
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
        return ColumnMetaImpl.Seq(Type.Double, getSize());
    }

    @Override
    public int compare(int row1, int row2) {
        // Null rows sort before every value; the rest use Double.compareTo, so -0.0 sorts before
        // 0.0 and NaN after every other value.
        return Comparator.nullsFirst(Comparator.<Double>naturalOrder()).compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // This column is copied and left unchanged; rows of the given columnars are appended in
        // list order, and each must return Double or null from getObject.
        List<Double> all = new ArrayList<Double>(values);
        for (Columnar columnar : columnars) {
            for (int row = 0; row < columnar.getSize(); row++) {
                all.add((Double) columnar.getObject(row));
            }
        }
        return new DoubleColumnar(all);
    }

    /**
     * The row count, then each value in row order; a row never set is written as the null marker.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (Double value : values) {
            output.writeDouble(value == null ? Constants.Null.DOUBLE : value);
        }
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Clearing first makes the column hold only the rows read, in the order they were written.
        values.clear();
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            values.add(input.readDouble());
        }
    }
}
