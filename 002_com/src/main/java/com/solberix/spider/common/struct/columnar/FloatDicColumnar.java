/*
 * Stores a float column as a dictionary. values holds each key once, and indexs gives each row the
 * position of its key, so a row's float is values[indexs[row]]. The row count comes from indexs
 * and the key count from values, and getMeta reports both. Serialization writes the key count, the
 * row count, the keys, and then the indexes via DicIndexUtils, and deserialize mirrors that order.
 * Merging uses a dictionary merge when isAllDicProtocol accepts every input, otherwise a
 * sequential one.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.dic.FloatDicMergeOperation;
import com.solberix.spider.common.merge.seq.FloatSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class FloatDicColumnar extends AbstractDicColumnar {
    /**
     * Dictionary keys. getValues hands out this same array, so writing into it changes every row
     * that uses the changed key.
     */
    private float[] values;

    /**
     * Per-row key positions, each between 0 and values.length - 1. Example: values {0.5f, 3.0f}
     * and indexs {0, 1, 1} give the rows 0.5, 3.0, 3.0.
     */
    private int[] indexs;


    private FloatDicColumnar(float[] values, int[] indexs) {
        this.values = values;
        this.indexs = indexs;
    }

    public float[] getValues() {
        return values;
    }

    /**
     * Both arrays stay null, so getSize and getKeySize return 0 until deserialize runs.
     */
    private FloatDicColumnar() {
    }

    public static FloatDicColumnar create(float[] values, int[] indexs) {
        return new FloatDicColumnar(values, indexs);
    }

    public static FloatDicColumnar empty() {
        return new FloatDicColumnar();
    }

    @Override
    public ColumnMeta getMeta() {
        return ColumnMetaImpl.Dic(Type.Float, getSize(), getKeySize());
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
    public float getFloatKey(int keyIndex) {
        return values[keyIndex];
    }

    @Override
    public Object getObjectKey(int keyIndex) {
        return CastUtils.toObject(values[keyIndex]);
    }

    @Override
    public int compare(int row1, int row2) {
        // Compares key positions rather than the floats: with the example above, compare(1, 0) is
        // 1 - 0 = 1. This follows value order only if the keys are sorted. Positions are
        // non-negative, so the difference cannot overflow.
        return indexs[row1] - indexs[row2];
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        return isAllDicProtocol(columnars) ?
                new FloatDicMergeOperation().merge(columnars) :
                new FloatSeqMergeOperation().merge(columnars);
    }

    @Override
    public float getFloat(int row) {
        return values[indexs[row]];
    }

    @Override
    public double getDouble(int row) {
        // Reads the row's float through the dictionary and widens it with CastUtils.
        return CastUtils.toDouble(getFloat(row));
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
        // Both lengths are written before any key so that deserialize can allocate both arrays
        // first.
        output.writeInt(values.length);
        output.writeInt(indexs.length);
        for (float value : values) {
            output.writeFloat(value);
        }
        // Receives the key count, and readIndex gets the same count back, which is why the keys
        // are read before the indexes.
        DicIndexUtils.writeIndex(values.length, indexs, output);
    }

    public void deserialize(Input input) throws IOException {
        values = new float[input.readInt()];
        indexs = new int[input.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = input.readFloat();
        }
        DicIndexUtils.readIndex(values.length,indexs,input);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FloatDicColumnar that = (FloatDicColumnar) o;

        // Requires both the keys and the row positions to match, so the same rows over a reordered
        // dictionary compare unequal.
        return CompareUtils.isEqual(values, that.values) && CompareUtils.isEqual(indexs, that.indexs);
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(values);
        result = 31 * result + Arrays.hashCode(indexs);
        return result;
    }
}
