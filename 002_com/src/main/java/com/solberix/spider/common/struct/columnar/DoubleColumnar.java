/*
 * Holds a column of double values in a growable DoubleList, one entry per row in row order. Rows
 * are added with addDouble and read back either directly as double or converted by CastUtils for
 * the other typed getters. serialize and deserialize use the same layout: a size followed by the
 * values. Merging is always handed to a DoubleSeqMergeOperation, and equality and hashing follow
 * the backing list.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.DoubleList;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.seq.DoubleSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.List;

public class DoubleColumnar extends AbstractColumnar {

    /**
     * Row i is entry i of this list. deserialize replaces it with a new list, so a list passed to
     * create is no longer used after that call.
     */
    private DoubleList values;

    private DoubleColumnar(DoubleList values) {
        this.values = values;
    }


    @Override
    public void addDouble(double value) {
        values.add(value);
    }

    public static DoubleColumnar create(DoubleList values) {
        return new DoubleColumnar(values);
    }

    public static DoubleColumnar empty() {
        return new DoubleColumnar(new DoubleList());
    }

    public static DoubleColumnar empty(int capacity) {
        return new DoubleColumnar(new DoubleList(capacity));
    }

    @Override
    public ColumnMeta getMeta() {
        // Reports sequential (non-dictionary) storage of Type.Double with the current row count.
        return ColumnMetaImpl.Seq(Type.Double, getSize());
    }

    @Override
    public int getInt(int row) {
        // Each non-double getter first reads the stored double and then converts it, so every
        // conversion rule lives in CastUtils.
        return CastUtils.toInt(getDouble(row));
    }

    @Override
    public float getFloat(int row) {
        return CastUtils.toFloat(getDouble(row));
    }

    @Override
    public long getLong(int row) {
        return CastUtils.toLong(getDouble(row));
    }

    @Override
    public double getDouble(int row) {
        return values.get(row);
    }

    @Override
    public String getString(int row) {
        return CastUtils.toString(getDouble(row));
    }

    @Override
    public Object getObject(int row) {
        return CastUtils.toObject(getDouble(row));
    }

    @Override
    public int getSize() {
        // A null list counts as zero rows instead of throwing.
        return values == null ? 0 : values.size();
    }

    @Override
    public int compare(int row1, int row2) {
        return CompareUtils.compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Uses the sequential merge whatever kind of columns the list holds; the result is built
        // only from the given list.
        return new DoubleSeqMergeOperation().merge(columnars);
    }

    @Override
    public void serialize(Output output) throws IOException {
        // For three rows the output is one int, 3, followed by three doubles, and deserialize
        // reads them back in that order.
        output.writeInt(values.size());
        for (int i = 0; i < values.size(); i++) {
            output.writeDouble(values.get(i));
        }
    }

    public void deserialize(Input input) throws IOException {
        int size = input.readInt();
        // Sizes the new list to the stored count and discards any earlier contents.
        values = new DoubleList(size);
        for (int i = 0; i < size; i++) {
            values.add(input.readDouble());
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

        DoubleColumnar that = (DoubleColumnar) o;

        // Two columns whose lists are both null count as equal.
        return values != null ? values.equals(that.values) : that.values == null;
    }

    @Override
    public int hashCode() {
        return values != null ? values.hashCode() : 0;
    }
}
