/*
 * DateColumnar is a sequential column of java.sql.Date values held in a list. A row can be read as
 * a Date, as epoch milliseconds or as a Timestamp, and null Dates map to Constants.Null.LONG and
 * null respectively. Serialization writes the row count and then each date converted to a long by
 * CastUtils, and deserialize turns those longs back into Dates with CastUtils.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.seq.DateSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.AssistUtils;

import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class DateColumnar extends AbstractColumnar {

    /**
     * Row values in row order, which may include null entries. deserialize replaces this list.
     */
    private List<Date> values;

    private DateColumnar(List<Date> values) {
        this.values = values;
    }

    @Override
    public void addDate(Date value) {
        values.add(value);
    }

    public static DateColumnar create(List<Date> values) {
        return new DateColumnar(values);
    }

    public static DateColumnar empty() {
        return new DateColumnar(new ArrayList<>());
    }

    public static DateColumnar empty(int capacity) {
        return new DateColumnar(new ArrayList<>(capacity));
    }

    @Override
    public ColumnMeta getMeta() {
        return ColumnMetaImpl.Seq(Type.Date, getSize());
    }

    @Override
    public long getLong(int row) {
        // Gives the millisecond value from Date.getTime(), or Constants.Null.LONG when NullUtils
        // treats the date as null.
        Date value = getDate(row);
        return NullUtils.isNull(value) ? Constants.Null.LONG : value.getTime();
    }

    @Override
    public Date getDate(int row) {
        return values.get(row);
    }

    @Override
    public Timestamp getTimestamp(int row) {
        // Builds a new Timestamp with the same millisecond value on each call. A null date gives
        // null.
        return values.get(row) == null ? null : new Timestamp(values.get(row).getTime());
    }

    @Override
    public Object getObject(int row) {
        return getDate(row);
    }

    @Override
    public int getSize() {
        return values == null ? 0 : values.size();
    }

    @Override
    public int compare(int row1, int row2) {
        return CompareUtils.compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        return new DateSeqMergeOperation().merge(columnars);
    }

    /**
     * Each date goes through CastUtils.toLong, so the stream holds a count followed by one long
     * per row.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (Date value : values) {
            output.writeLong(CastUtils.toLong(value));
        }
    }

    /**
     * The reverse of serialize: a count, then one long per row converted with CastUtils.toDate.
     */
    public void deserialize(Input input) throws IOException {
        int size = input.readInt();
        values = new ArrayList<Date>(size);
        for (int i = 0; i < size; i++) {
            values.add(CastUtils.toDate(input.readLong()));
        }
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so any DateColumnar instance, including a subclass, can compare equal
        // if AssistUtils finds the lists equal.
        return o instanceof DateColumnar && AssistUtils.equals(values, ((DateColumnar) o).values);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(values);
    }
}
