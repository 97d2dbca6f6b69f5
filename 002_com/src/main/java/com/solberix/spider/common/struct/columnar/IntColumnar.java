/*
 * Holds a column of int values in a growable IntList, one entry per row in row order. Values
 * arrive through addInt. getInt returns them as stored, and the float, long, double, String and
 * Object getters convert them via CastUtils. serialize and deserialize share a count-then-values
 * layout, and merging is always sequential through IntSeqMergeOperation.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.IntList;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.seq.IntSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.List;

public class IntColumnar extends AbstractColumnar {

    /**
     * Row i is entry i. deserialize replaces this list, so a list passed to create is no longer
     * read after that call.
     */
    private IntList values;

    private IntColumnar(IntList values) {
        this.values = values;
    }

    @Override
    public void addInt(int value) {
        values.add(value);
    }

    public static IntColumnar create(IntList values) {
        return new IntColumnar(values);
    }

    public static IntColumnar empty() {
        return new IntColumnar(new IntList());
    }

    public static IntColumnar empty(int capacity) {
        return new IntColumnar(new IntList(capacity));
    }

    /**
     * Declares the concrete ColumnMetaImpl as its return type, which Java allows for an override.
     * The meta marks sequential Type.Int storage.
     */
    @Override
    public ColumnMetaImpl getMeta() {
        return ColumnMetaImpl.Seq(Type.Int, getSize());
    }

    @Override
    public int getInt(int row) {
        return values.get(row);
    }

    @Override
    public float getFloat(int row) {
        // Every getter other than getInt reads the int first and converts it through CastUtils.
        return CastUtils.toFloat(getInt(row));
    }

    @Override
    public long getLong(int row) {
        return CastUtils.toLong(getInt(row));
    }

    @Override
    public double getDouble(int row) {
        return CastUtils.toDouble(getInt(row));
    }

    @Override
    public String getString(int row) {
        return CastUtils.toString(getInt(row));
    }

    @Override
    public Object getObject(int row) {
        return CastUtils.toObject(getInt(row));
    }

    @Override
    public int getSize() {
        // Treats a null list as an empty column.
        return values == null ? 0 : values.size();
    }

    @Override
    public int compare(int row1, int row2) {
        return CompareUtils.compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Always merges sequentially, whatever kind of columns are in the list.
        return new IntSeqMergeOperation().merge(columnars);
    }

    @Override
    public void serialize(Output output) throws IOException {
        // Four rows produce the int 4 followed by four ints, which deserialize reads back in the
        // same order.
        output.writeInt(values.size());
        for (int i = 0; i < values.size(); i++) {
            output.writeInt(values.get(i));
        }
    }

    public void deserialize(Input input) throws IOException {
        int size = input.readInt();
        // Sized from the stored count, replacing earlier contents.
        values = new IntList(size);
        for (int i = 0; i < size; i++) {
            values.add(input.readInt());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        IntColumnar that = (IntColumnar) o;

        // Two columns with null lists are equal; otherwise the lists decide.
        return values != null ? values.equals(that.values) : that.values == null;
    }

    @Override
    public int hashCode() {
        return values != null ? values.hashCode() : 0;
    }
}
