/*
 * Stores a dictionary-encoded column of java.sql.Time values: a key array plus one int per row
 * pointing into it, so row r reads values[indexs[r]]. getString, getLong and getObject all read
 * through that lookup. getLong maps a null key to Constants.Null.LONG. Serialization writes both
 * lengths, each key as a long via CastUtils.toLong, and the indexes through DicIndexUtils.
 * deserialize reads them back in that same order. Merging stays in dictionary form only when
 * isAllDicProtocol holds for the inputs.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.dic.TimeDicMergeOperation;
import com.solberix.spider.common.merge.seq.TimeSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;
import java.sql.Time;
import java.util.Arrays;
import java.util.List;

public class TimeDicColumnar extends AbstractDicColumnar {
    /**
     * Key table; an entry may be null, which the getters turn into null or the long marker.
     */
    private Time[] values;
    /**
     * Row-to-key positions, each of which must be below values.length.
     */
    private int[] indexs;

    private TimeDicColumnar(Time[] values, int[] indexs) {
        this.values = values;
        this.indexs = indexs;
    }

    public Time[] getValues() {
        return values;
    }

    public static TimeDicColumnar create(Time[] values, int[] indexs) {
        return new TimeDicColumnar(values, indexs);
    }

    public static TimeDicColumnar empty() {
        // Uses zero-length arrays, so every method sees a valid, empty column.
        return new TimeDicColumnar(new Time[0], new int[0]);
    }

    @Override
    public ColumnMetaImpl getMeta() {
        return ColumnMetaImpl.Dic(Type.Time, getSize(), getKeySize());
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
    public Time getTimeKey(int keyIndex) {
        return values[keyIndex];
    }


    @Override
    public Object getObjectKey(int keyIndex) {
        return values[keyIndex];
    }


    @Override
    public int compare(int row1, int row2) {
        // Compares dictionary positions, not times. For example, indexes 4 and 4 give 0 because
        // the two rows share a key.
        return indexs[row1] - indexs[row2];
    }


    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Uses TimeDicMergeOperation when isAllDicProtocol holds; otherwise the result comes from
        // TimeSeqMergeOperation as a sequence column.
        return isAllDicProtocol(columnars) ? new TimeDicMergeOperation().merge(columnars) : new TimeSeqMergeOperation().merge(columnars);
    }


    @Override
    public String getString(int row) {
        Time t = getTime(row);
        // A null key gives a null string instead of throwing; otherwise the text comes from
        // Time.toString.
        return t == null ? null : t.toString();
    }


    @Override
    public long getLong(int row) {
        Time value = getTime(row);
        // Null keys map to the Constants.Null.LONG marker, and all other keys map to milliseconds
        // from Time.getTime.
        return NullUtils.isNull(value) ? Constants.Null.LONG : value.getTime();
    }


    @Override
    public Time getTime(int row) {
        // With values {t0, t1} and indexs {1, 0}, row 0 returns t1 and row 1 returns t0.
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
     * 序列化接口，将索引序列化
     *
     * @param output 文件输出流
     * @throws IOException
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.length);
        output.writeInt(indexs.length);
        for (Time value : values) {
            // Each key is stored as one long, so deserialize must turn it back with
            // CastUtils.toTime.
            output.writeLong(CastUtils.toLong(value));
        }
        DicIndexUtils.writeIndex(values.length, indexs, output);
    }


    /**
     * 反序列化接口，将索引从文件读取出来
     *
     * @param input 文件输入流
     * @throws IOException
     */
    public void deserialize(Input input) throws IOException {
        // The key count and row count are read before any key, in the order serialize wrote them.
        // indexs is then filled in place by readIndex.
        values = new Time[input.readInt()];
        indexs = new int[input.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = CastUtils.toTime(input.readLong());
        }
        DicIndexUtils.readIndex(values.length, indexs, input);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeDicColumnar that = (TimeDicColumnar) o;

        // Requires matching keys in the same order and identical per-row indexes, both checked
        // through CompareUtils.isEqual.
        return CompareUtils.isEqual(values, that.values) && CompareUtils.isEqual(indexs, that.indexs);

    }


    @Override
    public int hashCode() {
        int result = Arrays.hashCode(values);
        result = 31 * result + Arrays.hashCode(indexs);
        return result;
    }
}
