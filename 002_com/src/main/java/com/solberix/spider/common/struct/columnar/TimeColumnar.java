/*
 * Keeps a column of java.sql.Time values in a list, one element per row, appended with addTime.
 * getLong turns a row into its millisecond value, or into Constants.Null.LONG when the row is
 * null. Rows compare by time through CompareUtils. serialize stores a count and one long per row
 * via CastUtils.toLong, and deserialize turns each long back into a Time. Merging is delegated to
 * TimeSeqMergeOperation.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.seq.TimeSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.AssistUtils;

import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class TimeColumnar extends AbstractColumnar {
    /**
     * Row storage, where a row may hold null. create keeps the caller's list by reference.
     */
    private List<Time> values;

    private TimeColumnar(List<Time> values) {
        this.values = values;
    }

    @Override
    public void addTime(Time value) {
        values.add(value);
    }

    public static TimeColumnar create(List<Time> values) {
        return new TimeColumnar(values);
    }

    public static TimeColumnar empty() {
        return new TimeColumnar(new ArrayList<Time>());
    }

    public static TimeColumnar empty(int capacity) {
        return new TimeColumnar(new ArrayList<Time>(capacity));
    }

    @Override
    public ColumnMetaImpl getMeta() {
        return ColumnMetaImpl.Seq(Type.Time, getSize());
    }


    @Override
    public long getLong(int row) {
        Time value = getTime(row);
        // A null row gives the Constants.Null.LONG marker; any other row gives the millisecond
        // count from Time.getTime.
        return NullUtils.isNull(value) ? Constants.Null.LONG : value.getTime();
    }


    @Override
    public Time getTime(int row) {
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
        // Orders rows by time value through CompareUtils rather than by position.
        return CompareUtils.compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Only the passed columns are merged; this column contributes its rows only if it is in
        // that list.
        return new TimeSeqMergeOperation().merge(columnars);
    }


    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (Time value : values) {
            // Each Time is written as a single long, so the count and per-row longs follow the
            // same layout that LongColumnar uses.
            output.writeLong(CastUtils.toLong(value));
        }
    }


    public void deserialize(Input input) throws IOException {
        int size = input.readInt();
        values = new ArrayList<Time>(size);
        for (int i = 0; i < size; i++) {
            // Rebuilds every row from its long with CastUtils.toTime, replacing the current list.
            values.add(CastUtils.toTime(input.readLong()));
        }
    }


    @Override
    public boolean equals(Object o) {
        // Only the row lists are compared, through AssistUtils; any TimeColumnar holding an equal
        // list matches.
        return o instanceof TimeColumnar && AssistUtils.equals(values, ((TimeColumnar) o).values);
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{values});
    }
}
