/*
 * Stores a dictionary-encoded string column as a key array of strings plus one int per row giving
 * that row's position in the keys, so row r reads values[indexs[r]]. Row count and key count feed
 * the Dic metadata. Serialization writes the key count and the row count, then each key with
 * writeString, and then the indexes through DicIndexUtils. deserialize must read these back in
 * that same order. Merging keeps the dictionary form only when isAllDicProtocol holds for the
 * inputs.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.dic.StringDicMergeOperation;
import com.solberix.spider.common.merge.seq.StringSeqMergeOperation;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class StringDicColumnar extends AbstractDicColumnar {
    /**
     * Key table addressed by getStringKey and getObjectKey through keyIndex.
     */
    private String[] values;
    /**
     * Per-row positions into values, each of which must be a valid key position.
     */
    private int[] indexs;

    private StringDicColumnar(String[] values, int[] indexs) {
        this.values = values;
        this.indexs = indexs;
    }

    public String[] getValues() {
        // Hands out the internal key array, so changes made through it affect this column.
        return values;
    }

    public static StringDicColumnar create(String[] values, int[] indexs) {
        return new StringDicColumnar(values, indexs);
    }

    public static StringDicColumnar empty() {
        // Uses zero-length arrays instead of null, so serialize on an empty column writes two zero
        // counts before calling writeIndex.
        return new StringDicColumnar(new String[0], new int[0]);
    }

    @Override
    public ColumnMetaImpl getMeta() {
        return ColumnMetaImpl.Dic(Type.String, getSize(), getKeySize());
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
    public String getStringKey(int keyIndex) {
        return values[keyIndex];
    }


    @Override
    public Object getObjectKey(int keyIndex) {
        return values[keyIndex];
    }


    @Override
    public int compare(int row1, int row2) {
        // Orders rows by dictionary position, not by string value. For example, indexes 0 and 2
        // give -2 regardless of the strings stored at those positions.
        return indexs[row1] - indexs[row2];
    }


    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Uses StringDicMergeOperation when isAllDicProtocol holds; otherwise the result is a
        // sequence column from StringSeqMergeOperation.
        return isAllDicProtocol(columnars) ? new StringDicMergeOperation().merge(columnars) : new StringSeqMergeOperation().merge(columnars);
    }


    /**
     * 获取数据，返回String类型
     *
     * @param row 行数
     * @return String类型 数据
     */
    @Override
    public String getString(int row) {
        // With values {"a", "b"} and indexs {1, 0, 1}, rows 0 and 2 both resolve to "b" and row 1
        // to "a".
        return values[indexs[row]];
    }


    /**
     * 获取数据，返回Object类型
     *
     * @param row 行数
     * @return Object 数据
     */
    @Override
    public Object getObject(int row) {
        return values[indexs[row]];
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
        for (String value : values) {
            output.writeString(value);
        }
        // writeIndex receives the key count, which readIndex gets back on the read side from the
        // first int.
        DicIndexUtils.writeIndex(values.length, indexs, output);
    }


    /**
     * 反序列化接口，将索引从文件读取出来
     *
     * @param input 文件输入流
     * @throws IOException
     */
    public void deserialize(Input input) throws IOException {
        // The key count is read before the row count, matching serialize. indexs is created at the
        // right size so that readIndex can fill it in place.
        values = new String[input.readInt()];
        indexs = new int[input.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = input.readString();
        }
        DicIndexUtils.readIndex(values.length, indexs, input);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StringDicColumnar that = (StringDicColumnar) o;

        // Requires both the key order and the per-row indexes to match exactly.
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
