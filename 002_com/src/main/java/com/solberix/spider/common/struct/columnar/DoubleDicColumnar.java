/*
 * Stores a double column in dictionary form. values holds each key once, and indexs holds, for
 * each row, the position of that row's key in values. A row is read as values[indexs[row]], so the
 * row count comes from indexs and the key count from values. serialize writes both lengths, then
 * the keys, then the indexes through DicIndexUtils, and deserialize reads them back in the same
 * order. unionForNew picks a dictionary merge when isAllDicProtocol accepts the inputs and a
 * sequential merge otherwise.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.dic.DoubleDicMergeOperation;
import com.solberix.spider.common.merge.seq.DoubleSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class DoubleDicColumnar extends AbstractDicColumnar {
    /**
     * Dictionary keys. getValues returns this array itself, so writing into it changes every row
     * that points at the changed key.
     */
    private double[] values;

    /**
     * One entry per row, and each entry must lie between 0 and values.length - 1. Example: values
     * {2.5, 7.0} with indexs {1, 0, 1} gives the rows 7.0, 2.5, 7.0.
     */
    private int[] indexs;


    private DoubleDicColumnar(double[] values, int[] indexs) {
        this.values = values;
        this.indexs = indexs;
    }

    public double[] getValues() {
        return values;
    }

    /**
     * Leaves both arrays null, so getSize and getKeySize report 0 until deserialize fills them.
     */
    private DoubleDicColumnar() {
    }

    public static DoubleDicColumnar create(double[] values, int[] indexs) {
        return new DoubleDicColumnar(values, indexs);
    }

    public static DoubleDicColumnar empty() {
        return new DoubleDicColumnar();
    }

    @Override
    public ColumnMeta getMeta() {
        return ColumnMetaImpl.Dic(Type.Double, getSize(), getKeySize());
    }

    @Override
    public int getIndex(int row) {
        return indexs[row];
    }

    @Override
    public int getKeySize() {
        return values == null ? 0 : values.length;
    }

    @Override
    public double getDoubleKey(int keyIndex) {
        return values[keyIndex];
    }

    @Override
    public Object getObjectKey(int keyIndex) {
        return CastUtils.toObject(values[keyIndex]);
    }

    @Override
    public int compare(int row1, int row2) {
        // Orders rows by key position, not by key value: in the example above, compare(0, 1) is 1
        // - 0 = 1. This matches value order only when the keys are stored sorted. Both positions
        // are non-negative, so the subtraction cannot overflow.
        return indexs[row1] - indexs[row2];
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        return isAllDicProtocol(columnars) ?
                new DoubleDicMergeOperation().merge(columnars) :
                new DoubleSeqMergeOperation().merge(columnars);
    }

    @Override
    public double getDouble(int row) {
        return values[indexs[row]];
    }

    @Override
    public Object getObject(int row) {
        return CastUtils.toObject(values[indexs[row]]);
    }

    @Override
    public int getSize() {
        return indexs == null ? 0 : indexs.length;
    }

    @Override
    public void serialize(Output output) throws IOException {
        // Both lengths come first because deserialize must size both arrays before it reads any
        // key.
        output.writeInt(values.length);
        output.writeInt(indexs.length);
        for (double value : values) {
            output.writeDouble(value);
        }
        // The key count is passed along, and readIndex receives the same count, so the keys must
        // be read back before the indexes.
        DicIndexUtils.writeIndex(values.length, indexs, output);
    }

    public void deserialize(Input input) throws IOException {
        values = new double[input.readInt()];
        indexs = new int[input.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = input.readDouble();
        }
        DicIndexUtils.readIndex(values.length, indexs, input);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DoubleDicColumnar that = (DoubleDicColumnar) o;

        // Equal only when both the dictionaries and the row indexes match. Two columns with the
        // same rows but keys in a different order therefore differ.
        return CompareUtils.isEqual(values, that.values) && CompareUtils.isEqual(indexs, that.indexs);
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(values);
        result = 31 * result + Arrays.hashCode(indexs);
        return result;
    }
}
