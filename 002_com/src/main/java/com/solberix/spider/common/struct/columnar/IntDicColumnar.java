/*
 * Stores an int column as a dictionary. values lists each key once, and indexs gives each row the
 * position of its key, so the value of row r is values[indexs[r]]. Row count and key count come
 * from the two arrays and are both reported by getMeta. Serialization writes the key count, the
 * row count, the keys, and then the indexes through DicIndexUtils, and deserialize reads in that
 * same order. unionForNew merges by dictionary when isAllDicProtocol accepts the inputs and
 * sequentially otherwise.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.dic.IntDicMergeOperation;
import com.solberix.spider.common.merge.seq.IntSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class IntDicColumnar extends AbstractDicColumnar {
    /**
     * Dictionary keys. getValues returns this array itself, so a write into it changes every row
     * that uses the changed key.
     */
    private int[] values;

    /**
     * Per-row key positions between 0 and values.length - 1. Example: values {10, 40} and indexs
     * {1, 1, 0} give the rows 40, 40, 10.
     */
    private int[] indexs;

    /**
     * Leaves both arrays null; getSize and getKeySize report 0 until deserialize fills them.
     */
    private IntDicColumnar() {
    }

    private IntDicColumnar(int[] values, int[] indexs) {
        this.values = values;
        this.indexs = indexs;
    }

    public int[] getValues() {
        return values;
    }

    public static IntDicColumnar create(int[] values, int[] indexs) {
        return new IntDicColumnar(values, indexs);
    }

    public static IntDicColumnar empty() {
        return new IntDicColumnar();
    }

    @Override
    public ColumnMetaImpl getMeta() {
        // Records Type.Int, the row count from indexs and the key count from values.
        return ColumnMetaImpl.Dic(Type.Int, getSize(), getKeySize());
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
    public int getIntKey(int keyIndex) {
        return values[keyIndex];
    }

    @Override
    public Object getObjectKey(int keyIndex) {
        return CastUtils.toObject(values[keyIndex]);
    }

    @Override
    public int compare(int row1, int row2) {
        // Orders rows by key position, not by int value: in the example, compare(2, 0) is 0 - 1 =
        // -1. This is value order only if the keys are stored sorted. Non-negative positions keep
        // the subtraction from overflowing.
        return indexs[row1] - indexs[row2];
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        return isAllDicProtocol(columnars) ?
                new IntDicMergeOperation().merge(columnars) :
                new IntSeqMergeOperation().merge(columnars);
    }

    @Override
    public int getInt(int row) {
        return values[indexs[row]];
    }

    @Override
    public long getLong(int row) {
        // Reads the int through the dictionary, then converts it with CastUtils.
        return CastUtils.toLong(getInt(row));
    }

    @Override
    public double getDouble(int row) {
        return CastUtils.toDouble(getInt(row));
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
        // Both lengths precede the keys so that deserialize can size both arrays before reading
        // any key.
        output.writeInt(values.length);
        output.writeInt(indexs.length);
        for (int value : values) {
            output.writeInt(value);
        }
        // Passes the key count, which readIndex also receives, so the keys must be read back
        // before the indexes.
        DicIndexUtils.writeIndex(values.length, indexs, output);
    }

    public void deserialize(Input input) throws IOException {
        values = new int[input.readInt()];
        indexs = new int[input.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = input.readInt();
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

        IntDicColumnar that = (IntDicColumnar) o;

        // Needs matching keys and matching row positions, so identical rows over a reordered
        // dictionary are unequal.
        return CompareUtils.isEqual(values, that.values) && CompareUtils.isEqual(indexs, that.indexs);
    }

    @Override
    public int hashCode() {
        // Combines the two array hashes with the usual factor of 31. A null array hashes to 0.
        int result = Arrays.hashCode(values);
        result = 31 * result + Arrays.hashCode(indexs);
        return result;
    }
}
