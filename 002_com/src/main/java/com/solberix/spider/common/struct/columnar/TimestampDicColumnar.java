/*
 * Holds a timestamp column in dictionary form: a key array of Timestamp values and, for each row,
 * an int position into that array, so row r reads values[indexs[r]]. Row accessors resolve through
 * the index array, key accessors read the key array directly, and the Date, long and String views
 * are built from the resolved Timestamp. serialize and deserialize use the same layout in the same
 * order. unionForNew passes merging to a dictionary or a sequence merge operation, depending on
 * the inputs.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.dic.TimestampDicMergeOperation;
import com.solberix.spider.common.merge.seq.TimestampSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

public class TimestampDicColumnar extends AbstractDicColumnar {
    /**
     * Dictionary keys; an element may be null, and the row and key getters pass a null key through
     * as null.
     */
    private Timestamp[] values;
    /**
     * One entry per row, each a position in values; with values {t0, t1} and indexs {1, 0, 1},
     * rows 0 and 2 read t1 and row 1 reads t0.
     */
    private int[] indexs;

    private TimestampDicColumnar(Timestamp[] values, int[] indexs) {
        this.values = values;
        this.indexs = indexs;
    }

    public Timestamp[] getValues() {
        return values;
    }

    public static TimestampDicColumnar create(Timestamp[] values, int[] indexs) {
        return new TimestampDicColumnar(values, indexs);
    }

    public static TimestampDicColumnar empty() {
        return new TimestampDicColumnar(new Timestamp[0], new int[0]);
    }

    @Override
    public ColumnMetaImpl getMeta() {
        // Meta reports the row count from getSize and the key count from getKeySize.
        return ColumnMetaImpl.Dic(Type.Timestamp, getSize(), getKeySize());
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
        return values[keyIndex] == null ? null : new Date(values[keyIndex].getTime());
    }

    @Override
    public Timestamp getTimestampKey(int keyIndex) {
        return values[keyIndex];
    }

    @Override
    public Object getObjectKey(int keyIndex) {
        return values[keyIndex];
    }

    @Override
    public int compare(int row1, int row2) {
        // Rows are ordered by their key position, not by timestamp value; with indexs {1, 0},
        // compare(0, 1) returns 1 - 0 = 1.
        return indexs[row1] - indexs[row2];
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // The dictionary merge runs only when every input passes the inherited isAllDicProtocol
        // check; otherwise the sequence merge runs.
        return isAllDicProtocol(columnars) ? new TimestampDicMergeOperation().merge(columnars) : new TimestampSeqMergeOperation().merge(columnars);
    }

    @Override
    public String getString(int row) {
        Timestamp t = getTimestamp(row);
        return t == null? null : t.toString();
    }

    @Override
    public long getLong(int row) {
        Timestamp value = getTimestamp(row);
        // A null timestamp maps to the fixed value Long.MIN_VALUE + 7; otherwise the key's
        // milliseconds are returned.
        return NullUtils.isNull(value) ? Long.MIN_VALUE + 7 : value.getTime();
    }

    @Override
    public Date getDate(int row) {
        // A new java.sql.Date is built from the key's milliseconds on each call, and a null key
        // stays null.
        return values[indexs[row]] == null ? null : new Date(values[indexs[row]].getTime());
    }

    @Override
    public Timestamp getTimestamp(int row) {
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

    @Override
    public void serialize(Output output) throws IOException {
        // Layout: key count, row count, one long per key, then the index block; deserialize reads
        // these in exactly this order, so the two must change together.
        output.writeInt(values.length);
        output.writeInt(indexs.length);
        for (Timestamp value : values) {
            output.writeLong(CastUtils.toLong(value));
        }
        // The index writer receives the key count as well as the indexes, and readIndex is given
        // the same count when reading back.
        DicIndexUtils.writeIndex(values.length, indexs, output);
    }

    public void deserialize(Input input) throws IOException {
        // Both arrays are sized from the two stored counts before any key is read, which replaces
        // whatever the instance held.
        values = new Timestamp[input.readInt()];
        indexs = new int[input.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = CastUtils.toTimestamp(input.readLong());
        }
        DicIndexUtils.readIndex(values.length, indexs, input);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimestampDicColumnar that = (TimestampDicColumnar) o;

        // Equality requires the same concrete class and matching key and index arrays, as
        // CompareUtils compares them.
        return CompareUtils.isEqual(values, that.values) && CompareUtils.isEqual(indexs, that.indexs);
    }

    @Override
    public int hashCode() {
        // Combines the content hashes of both arrays with the usual 31 multiplier.
        int result = Arrays.hashCode(values);
        result = 31 * result + Arrays.hashCode(indexs);
        return result;
    }
}
