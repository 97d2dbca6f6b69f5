/*
 * Stores a dictionary-encoded long column: a key table of long values plus one int index per row
 * pointing into that table, so row r reads values[indexs[r]]. The row count comes from the index
 * array and the key count from the value array, and both go into the Dic metadata. serialize
 * writes both lengths, then every key, then passes the indexes to DicIndexUtils together with the
 * key count. deserialize reads them back in the same order. Merging stays in dictionary form only
 * when isAllDicProtocol accepts the inputs.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.dic.LongDicMergeOperation;
import com.solberix.spider.common.merge.seq.LongSeqMergeOperation;
import com.solberix.utils.CastUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class LongDicColumnar extends AbstractDicColumnar {
    /**
     * Key table. A position in this array is what getLongKey and getObjectKey take as keyIndex.
     */
    private long[] values;
    /**
     * One entry per row, each holding a position in values, so every entry must lie between 0 and
     * values.length - 1.
     */
    private int[] indexs;

    /**
     * Used by empty(), which leaves both arrays null so that getSize and getKeySize report 0.
     */
    private LongDicColumnar() {
    }

    private LongDicColumnar(long[] values, int[] indexs) {
        this.values = values;
        this.indexs = indexs;
    }

    public long[] getValues() {
        // Returns the internal array itself, so writes through it change this column's keys.
        return values;
    }

    public static LongDicColumnar create(long[] values, int[] indexs) {
        return new LongDicColumnar(values, indexs);
    }

    public static LongDicColumnar empty() {
        return new LongDicColumnar();
    }

    @Override
    public ColumnMetaImpl getMeta() {
        return ColumnMetaImpl.Dic(Type.Long, getSize(), getKeySize());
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
    public long getLongKey(int keyIndex) {
        return values[keyIndex];
    }


    @Override
    public Object getObjectKey(int keyIndex) {
        return CastUtils.toObject(values[keyIndex]);
    }


    @Override
    public int compare(int row1, int row2) {
        // Compares dictionary positions rather than long values: rows indexed 3 and 1 give 2,
        // whatever keys sit at those positions. The subtraction cannot overflow while both indexes
        // are non-negative.
        return indexs[row1] - indexs[row2];
    }


    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Uses LongDicMergeOperation when isAllDicProtocol holds for the list; otherwise every
        // input is merged as a plain sequence by LongSeqMergeOperation.
        return isAllDicProtocol(columnars) ? new LongDicMergeOperation().merge(columnars) : new LongSeqMergeOperation().merge(columnars);
    }


    @Override
    public long getLong(int row) {
        // Two lookups are made, first the row's index and then the key at that index. With values
        // {5, 8} and indexs {1, 1, 0}, row 0 gives 8 and row 2 gives 5.
        return values[indexs[row]];
    }


    @Override
    public double getDouble(int row) {
        return CastUtils.toDouble(getLong(row));
    }


    /**
     * 获取数据，返回Object类型
     *
     * @param row 行数
     * @return Object 数据
     */
    @Override
    public Object getObject(int row) {
        return CastUtils.toObject(values[indexs[row]]);
    }

    @Override
    public int getSize() {
        return indexs == null ? 0 : indexs.length;
    }


    /**
     * 序列化接口，将索引序列化
     *
     * @param output 文件输出流
     * @throws IOException
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.length);
        output.writeInt(indexs.length);
        for (long value : values) {
            output.writeLong(value);
        }
        // writeIndex is given the key count, and deserialize passes the same count to readIndex,
        // so both sides must use the key count written first.
        DicIndexUtils.writeIndex(values.length, indexs, output);
    }


    /**
     * 反序列化接口，将索引从文件读取出来
     *
     * @param input 文件输入流
     * @throws IOException
     */
    public void deserialize(Input input) throws IOException {
        // Both lengths are read before any key, matching the order serialize writes them. The
        // index array is sized here and then filled in place by readIndex.
        values = new long[input.readInt()];
        indexs = new int[input.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = input.readLong();
        }
        DicIndexUtils.readIndex(values.length, indexs, input);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LongDicColumnar that = (LongDicColumnar) o;

        // Equality needs identical key tables and identical index arrays. Two columns with the
        // same row values but differently ordered dictionaries are therefore not equal.
        if (!Arrays.equals(values, that.values)) return false;
        return Arrays.equals(indexs, that.indexs);

    }


    @Override
    public int hashCode() {
        int result = Arrays.hashCode(values);
        result = 31 * result + Arrays.hashCode(indexs);
        return result;
    }
}
