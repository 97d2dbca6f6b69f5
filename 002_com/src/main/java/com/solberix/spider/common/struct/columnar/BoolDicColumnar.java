/*
 * BoolDicColumnar is a dictionary-encoded boolean column. The values array holds the distinct
 * keys, and indexs holds, for each row, the position of its key in that array, so a row is read as
 * values[indexs[row]]. Serialization writes the key count, the row count and the keys, then
 * delegates the indices to DicIndexUtils, which sizes them from the key count. unionForNew keeps
 * dictionary form only when every input is dictionary-encoded.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.dic.BoolDicMergeOperation;
import com.solberix.spider.common.merge.seq.BoolSeqMergeOperation;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class BoolDicColumnar extends AbstractDicColumnar {

    /**
     * Dictionary keys, addressed by key index.
     */
    private boolean[] values;
    /**
     * One key index per row, and the array length is the row count.
     */
    private int[] indexs;

    private BoolDicColumnar(boolean[] values, int[] indexs) {
        this.values = values;
        this.indexs = indexs;
    }

    /**
     * Returns the internal array itself, so callers that change it change this column.
     */
    public boolean[] getValues() {
        return values;
    }

    public static BoolDicColumnar create(boolean[] values, int[] indexs) {
        return new BoolDicColumnar(values, indexs);
    }

    public static BoolDicColumnar empty() {
        return new BoolDicColumnar(new boolean[0], new int[0]);
    }

    @Override
    public ColumnMeta getMeta() {
        return ColumnMetaImpl.Dic(Type.Bool, getSize(), getKeySize());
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
    public boolean getBoolKey(int keyIndex) {
        return values[keyIndex];
    }


    @Override
    public Object getObjectKey(int keyIndex) {
        return values[keyIndex];
    }

    @Override
    public int compare(int row1, int row2) {
        // Orders rows by their key indices, not by the boolean values they point to. Rows with
        // indices 1 and 0 compare as positive.
        return indexs[row1] - indexs[row2];
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Falls back to the sequential merge when any input is not dictionary-encoded.
        return isAllDicProtocol(columnars)
                ? new BoolDicMergeOperation().merge(columnars)
                : new BoolSeqMergeOperation().merge(columnars);
    }

    @Override
    public boolean getBool(int row) {
        // With values {false, true} and indexs {1, 1, 0}, row 2 reads values[0], which is false.
        return values[indexs[row]];
    }

    @Override
    public Object getObject(int row) {
        return values[indexs[row]];
    }

    @Override
    public int getSize() {
        return indexs == null ? 0 : indexs.length;
    }

    /**
     * Stream layout: key count, row count, one boolean per key, then the row indices. The key
     * count is passed on so DicIndexUtils can choose the index width.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.length);
        output.writeInt(indexs.length);
        for (boolean value : values) {
            output.writeBool(value);
        }
        DicIndexUtils.writeIndex(values.length, indexs, output);
    }


    /**
     * Reads both sizes before any data, allocates both arrays, then fills the keys. It passes the
     * same key count that the writer used, so the index width matches.
     */
    public void deserialize(Input input) throws IOException {
        values = new boolean[input.readInt()];
        indexs = new int[input.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = input.readBool();
        }
        DicIndexUtils.readIndex(values.length, indexs, input);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        BoolDicColumnar that = (BoolDicColumnar) o;

        // Keys are compared with Arrays.equals and indices with CompareUtils.isEqual. Both must
        // match for the columns to be equal.
        return Arrays.equals(values, that.values) && CompareUtils.isEqual(indexs, that.indexs);

    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(values);
        result = 31 * result + Arrays.hashCode(indexs);
        return result;
    }
}
