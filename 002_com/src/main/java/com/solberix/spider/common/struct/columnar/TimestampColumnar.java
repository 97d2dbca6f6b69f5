/*
 * Keeps a column of java.sql.Timestamp values in a list, one element per row, appended with
 * addTimestamp. getLong gives milliseconds from getTime, or Constants.Null.LONG for a null row.
 * getDate builds a java.sql.Date from the same millisecond value. serialize writes a count and one
 * long per row via CastUtils.toLong, and deserialize converts each long back with
 * CastUtils.toTimestamp. Merging is delegated to TimestampSeqMergeOperation.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.seq.TimestampSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.AssistUtils;

import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class TimestampColumnar extends AbstractColumnar {
    /**
     * Row storage, where a row may be null. create stores the caller's list by reference.
     */
    private List<Timestamp> values;

    private TimestampColumnar(List<Timestamp> values) {
        this.values = values;
    }

    @Override
    public void addTimestamp(Timestamp value) {
        values.add(value);
    }

    public static TimestampColumnar create(List<Timestamp> values) {
        return new TimestampColumnar(values);
    }

    public static TimestampColumnar empty() {
        return new TimestampColumnar(new ArrayList<Timestamp>());
    }

    public static TimestampColumnar empty(int capacity) {
        return new TimestampColumnar(new ArrayList<Timestamp>(capacity));
    }

    @Override
    public ColumnMetaImpl getMeta() {
        return ColumnMetaImpl.Seq(Type.Timestamp, getSize());
    }


    @Override
    public long getLong(int row) {
        Timestamp value = getTimestamp(row);
        // A null row returns the Constants.Null.LONG marker; any other row returns
        // Timestamp.getTime.
        return NullUtils.isNull(value) ? Constants.Null.LONG : value.getTime();
    }


    @Override
    public Date getDate(int row) {
        // A null row yields null. Otherwise a new Date is built from the timestamp's milliseconds,
        // so any part finer than a millisecond is not carried over.
        return values.get(row) == null ? null : new Date(values.get(row).getTime());
    }


    @Override
    public Timestamp getTimestamp(int row) {
        return values.get(row);
    }


    @Override
    public Object getObject(int row) {
        return values.get(row);
    }

    @Override
    public int getSize() {
        return values == null ? 0 : values.size();
    }

    @Override
    public int compare(int row1, int row2) {
        // Orders rows by timestamp value through CompareUtils, not by row position.
        return CompareUtils.compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Only the listed columns are merged; this column's rows are included only if it is in
        // that list.
        return new TimestampSeqMergeOperation().merge(columnars);
    }


    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (Timestamp value : values) {
            // One long per row after the count; deserialize reads the same count and the same
            // number of longs.
            output.writeLong(CastUtils.toLong(value));
        }
    }


    public void deserialize(Input input) throws IOException {
        int size = input.readInt();
        values = new ArrayList<Timestamp>(size);
        for (int i = 0; i < size; i++) {
            // Each stored long is turned back into a Timestamp, and the result replaces any
            // previous rows.
            values.add(CastUtils.toTimestamp(input.readLong()));
        }
    }


    @Override
    public boolean equals(Object o) {
        // Only the row lists are compared, through AssistUtils, and any TimestampColumnar passes
        // the instanceof test.
        return o instanceof TimestampColumnar && AssistUtils.equals(values, ((TimestampColumnar) o).values);
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{values});
    }
}
