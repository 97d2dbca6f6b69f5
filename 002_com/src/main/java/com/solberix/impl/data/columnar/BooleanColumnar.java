/*
 * Keeps a column of boxed booleans in an ArrayList indexed by row, where null marks a row not yet
 * set. Rows are appended with addBool or addBoolean, or pre-sized with empty and filled with
 * setBoolean. The getters, compare, unionForNew and serialize all read that one list, and
 * deserialize replaces its contents from the layout serialize writes.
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
 * A column of Bool values kept in memory in row order.
 */
public class BooleanColumnar extends AbstractColumnar {

    private final List<Boolean> values;

    private BooleanColumnar(List<Boolean> values) {
        this.values = values;
    }

    public static BooleanColumnar create() {
        return new BooleanColumnar(new ArrayList<Boolean>());
    }

    /**
     * A column of size rows, all null until set.
     */
    public static BooleanColumnar empty(int size) {
        // Capacity alone adds no rows, so nulls are added one by one to let setBoolean reach rows
        // 0 to size-1; a negative size makes the ArrayList constructor throw.
        List<Boolean> values = new ArrayList<Boolean>(size);
        for (int i = 0; i < size; i++) {
            values.add(null);
        }
        return new BooleanColumnar(values);
    }

    public void setBoolean(int row, boolean value) {
        // The row must already exist: on a column from create() with no rows, set throws
        // IndexOutOfBoundsException.
        values.set(row, value);
    }

    @Override
    public void addBool(boolean value) {
        values.add(value);
    }

    public void addBoolean(boolean value) {
        addBool(value);
    }

    @Override
    public boolean getBool(int row) {
        // Unboxes the stored value, so a row still null from empty throws NullPointerException
        // here, while getObject returns the null.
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
        return ColumnMetaImpl.Seq(Type.Bool, getSize());
    }

    @Override
    public int compare(int row1, int row2) {
        Boolean value1 = values.get(row1);
        Boolean value2 = values.get(row2);
        if (value1 == null || value2 == null) {
            // Nulls sort first: null against true gives -1, true against null gives 1, and two
            // nulls give 0; otherwise false sorts before true.
            return value1 == null ? (value2 == null ? 0 : -1) : 1;
        }
        return Boolean.compare(value1, value2);
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // This column is copied and left unchanged, and each given columnar's rows follow in list
        // order, so 2 rows here plus columns of 3 and 1 rows give 6; each must return Boolean or
        // null from getObject, or the cast throws.
        List<Boolean> all = new ArrayList<Boolean>(values);
        for (Columnar columnar : columnars) {
            for (int row = 0; row < columnar.getSize(); row++) {
                all.add((Boolean) columnar.getObject(row));
            }
        }
        return new BooleanColumnar(all);
    }

    /**
     * The row count, then each value in row order; a row never set is written as false.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (Boolean value : values) {
            output.writeBool(value != null && value);
        }
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Clearing first makes the column hold exactly the rows read, in the order serialize wrote
        // them.
        values.clear();
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            values.add(input.readBool());
        }
    }
}
