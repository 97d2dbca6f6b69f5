/*
 * DateDicColumnar is a dictionary-encoded date column. The values array holds the distinct Date
 * keys, and indexs maps each row to one of them. Row getters resolve values[indexs[row]] and then
 * convert to a string, epoch milliseconds or a Timestamp, passing a null key through as null or
 * Constants.Null.LONG. The stream format matches the other dictionary columns, with each key
 * stored as a long through CastUtils and the row indices written by DicIndexUtils.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.dic.DateDicMergeOperation;
import com.solberix.spider.common.merge.seq.DateSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

public class DateDicColumnar extends AbstractDicColumnar {


    /**
     * Dictionary keys addressed by key index. An entry may be null, which the Timestamp getters
     * check for.
     */
    private Date values[];
    /**
     * Per-row key positions, whose length is the row count.
     */
    private int[] indexs;

    private DateDicColumnar(Date[] values, int[] indexs) {
        this.values = values;
        this.indexs = indexs;
    }

    /**
     * Exposes the internal key array without copying it.
     */
    public Date[] getValues() {
        return values;
    }

    public static DateDicColumnar create(Date[] values, int[] indexs) {
        return new DateDicColumnar(values, indexs);
    }

    public static DateDicColumnar empty() {
        return new DateDicColumnar(new Date[]{}, new int[]{});
    }

    @Override
    public ColumnMeta getMeta() {
        return ColumnMetaImpl.Dic(Type.Date, getSize(), getKeySize());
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
    public Date getDateKey(int keyIndex) {
        return values[keyIndex];
    }

    /**
     * Builds a new Timestamp from the key's milliseconds, or returns null for a null key.
     */
    @Override
    public Timestamp getTimestampKey(int keyIndex) {
        return values[keyIndex] == null ? null : new Timestamp(values[keyIndex].getTime());
    }

    @Override
    public Object getObjectKey(int keyIndex) {
        return values[keyIndex];
    }

    @Override
    public int compare(int row1, int row2) {
        // Rows are ordered by key index, so the result reflects the position of each key in the
        // values array, not date order.
        return indexs[row1] - indexs[row2];
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Keeps dictionary form only when every input column is dictionary-encoded, and otherwise
        // merges them sequentially.
        return isAllDicProtocol(columnars)
                ? new DateDicMergeOperation().merge(columnars)
                : new DateSeqMergeOperation().merge(columnars);
    }


    /**
     * java.sql.Date.toString gives the yyyy-mm-dd form. A null key yields null instead of
     * throwing.
     */
    @Override
    public String getString(int row) {
        Date d = getDate(row);
        return d == null ? null : d.toString();
    }

    @Override
    public Date getDate(int row) {
        return values[indexs[row]];
    }

    /**
     * Same rule as DateColumnar: milliseconds since the epoch, or Constants.Null.LONG for a null
     * key.
     */
    @Override
    public long getLong(int row) {
        Date value = getDate(row);
        return NullUtils.isNull(value) ? Constants.Null.LONG : value.getTime();
    }

    @Override
    public Timestamp getTimestamp(int row) {
        // Looks up the key twice, once to check for null and once to convert it, and returns a new
        // Timestamp each time.
        return values[indexs[row]] == null ? null : new Timestamp(values[indexs[row]].getTime());
    }

    @Override
    public Object getObject(int row) {
        return getDate(row);
    }


    @Override
    public int getSize() {
        return indexs == null ? 0 : indexs.length;
    }


    /**
     * Writes the key count and the row count first, so deserialize can allocate both arrays before
     * reading any data.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.length);
        output.writeInt(indexs.length);
        for (Date value : values) {
            output.writeLong(CastUtils.toLong(value));
        }
        DicIndexUtils.writeIndex(values.length, indexs, output);
    }


    /**
     * Must mirror serialize exactly, with sizes first, then the keys as longs, then the indices at
     * the width derived from the key count.
     */
    public void deserialize(Input input) throws IOException {
        values = new Date[input.readInt()];
        indexs = new int[input.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = CastUtils.toDate(input.readLong());
        }
        DicIndexUtils.readIndex(values.length, indexs, input);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        DateDicColumnar that = (DateDicColumnar) o;

        // Both the key arrays and the index arrays must match, compared through
        // CompareUtils.isEqual.
        return CompareUtils.isEqual(values, that.values) && CompareUtils.isEqual(indexs, that.indexs);

    }

    @Override
    public int hashCode() {
        // Combines the hashes of the keys and the indices with the usual 31 multiplier.
        int result = Arrays.hashCode(values);
        result = 31 * result + Arrays.hashCode(indexs);
        return result;
    }
}
