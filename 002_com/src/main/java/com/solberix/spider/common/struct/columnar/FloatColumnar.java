/*
 * Holds a column of float values in a growable FloatList, one entry per row in row order. Values
 * are appended with addFloat. getFloat reads them directly, and every other typed getter converts
 * the float through CastUtils. serialize writes a count followed by the floats, and deserialize
 * rebuilds the list from that layout. Merging always goes through a FloatSeqMergeOperation.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.FloatList;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.seq.FloatSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.List;

public class FloatColumnar extends AbstractColumnar {

    /**
     * Row i is entry i. deserialize swaps in a new list, so a list given to create stops being
     * used after that call.
     */
    private FloatList values;

    private FloatColumnar(FloatList values) {
        this.values = values;
    }


    @Override
    public void addFloat(float value) {
        values.add(value);
    }

    public static FloatColumnar create(FloatList values) {
        return new FloatColumnar(values);
    }

    public static FloatColumnar empty() {
        return new FloatColumnar(new FloatList());
    }

    public static FloatColumnar empty(int capacity) {
        return new FloatColumnar(new FloatList(capacity));
    }

    @Override
    public ColumnMeta getMeta() {
        // Reports sequential storage of Type.Float sized by the current row count.
        return ColumnMetaImpl.Seq(Type.Float, getSize());
    }

    @Override
    public int getInt(int row) {
        return CastUtils.toInt(getFloat(row));
    }

    @Override
    public float getFloat(int row) {
        return values.get(row);
    }

    @Override
    public long getLong(int row) {
        return CastUtils.toLong(getFloat(row));
    }

    @Override
    public double getDouble(int row) {
        // Widens the stored float through CastUtils, so the result carries float precision, not
        // that of a double that was never stored.
        return CastUtils.toDouble(getFloat(row));
    }

    @Override
    public String getString(int row) {
        return CastUtils.toString(getFloat(row));
    }

    @Override
    public Object getObject(int row) {
        return CastUtils.toObject(getFloat(row));
    }

    @Override
    public int getSize() {
        // A null list reports zero rows.
        return values == null ? 0 : values.size();
    }

    @Override
    public int compare(int row1, int row2) {
        return CompareUtils.compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Uses the sequential merge for any input, whether or not the other columns are
        // dictionary-backed.
        return new FloatSeqMergeOperation().merge(columnars);
    }

    @Override
    public void serialize(Output output) throws IOException {
        // For two rows this writes the int 2 and then two floats, the same order deserialize
        // expects.
        output.writeInt(values.size());
        for (int i = 0; i < values.size(); i++) {
            output.writeFloat(values.get(i));
        }
    }

    public void deserialize(Input input) throws IOException {
        int size = input.readInt();
        // Presized to the stored count; any earlier contents are dropped.
        values = new FloatList(size);
        for (int i = 0; i < size; i++) {
            values.add(input.readFloat());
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

        FloatColumnar that = (FloatColumnar) o;

        return values != null ? values.equals(that.values) : that.values == null;
    }

    @Override
    public int hashCode() {
        return values != null ? values.hashCode() : 0;
    }
}
