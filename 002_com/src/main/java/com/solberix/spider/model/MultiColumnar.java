/*
 * A column of per-row SummaryValue objects tagged with a target Type. Values are appended with add
 * to a columnar started by empty, several such columnars can be joined with unionForNew, and
 * collect turns the values into a typed columnar by reading each SummaryValue through the getter
 * that matches the type. Object reads and row comparison are not supported, so rows can be reached
 * only as SummaryValues.
 */
package com.solberix.spider.model;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.data.columnar.Protocol;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.spider.algorithm.function.summary.SummaryValue;
import com.solberix.spider.algorithm.function.summary.SummaryValueReadable;
import com.solberix.spider.common.struct.columnar.BoolColumnar;
import com.solberix.spider.common.struct.columnar.DateColumnar;
import com.solberix.spider.common.struct.columnar.DoubleColumnar;
import com.solberix.spider.common.struct.columnar.FloatColumnar;
import com.solberix.spider.common.struct.columnar.IntColumnar;
import com.solberix.spider.common.struct.columnar.LongColumnar;
import com.solberix.spider.common.struct.columnar.StringColumnar;
import com.solberix.spider.common.struct.columnar.TimeColumnar;
import com.solberix.spider.common.struct.columnar.TimestampColumnar;
import com.solberix.utils.CastUtils;
import com.solberix.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiColumnar extends AbstractColumnar implements SummaryValueReadable {
    /**
     * The list that empty and add fill. The list constructor replaces it with the caller's list as
     * is, so that list becomes the storage.
     */
    private List<SummaryValue> values = new ArrayList<>();
    private Type type;

    private MultiColumnar(List<SummaryValue> summaryValues, Type Type) {
        this.values = summaryValues;
        this.type = Type;
    }

    private MultiColumnar(Type Type) {
        this.type = Type;
    }

    /**
     * Values are appended in row order: the n-th added value is row n-1 for getSummaryValue.
     */
    public void add(SummaryValue value) {
        values.add(value);
    }

    public static MultiColumnar empty(Type columnType) {
        return new MultiColumnar(columnType);
    }

    @Override
    public SummaryValue getSummaryValue(int row) {
        return values.get(row);
    }

    @Override
    public ColumnMeta getMeta() {
        // The metadata is built on each call with the MULTI protocol and the current value count,
        // so it follows later add calls.
        return new ColumnMetaImpl(type, Protocol.MULTI, values.size(), Constants.Null.INT);
    }

    @Override
    public Object getObject(int row) {
        throw new UnsupportedOperationException("should not call this method");
    }

    @Override
    public int getSize() {
        return values == null ? 0 : values.size();
    }

    @Override
    public int compare(int row1, int row2) {
        throw new UnsupportedOperationException("should not call this method");
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnarList) {
        // Joins the lists in list order, with all values of the first columnar before those of the
        // second, and so on. The receiver's own values are included only if the receiver is in the
        // list, and the result takes the receiver's type. The asserts run only with assertions
        // enabled; without them, a non-MultiColumnar element fails with ClassCastException.
        List<SummaryValue> newValues = new ArrayList<>();
        assert EmptyUtils.isNotEmpty(columnarList);
        assert columnarList.stream().allMatch(c -> c instanceof MultiColumnar);
        // For example, columnars holding 2 and 3 values give a new columnar of 5 values, with the
        // first columnar's values at rows 0 and 1.
        columnarList.forEach(columnar -> newValues.addAll(((MultiColumnar) columnar).values));
        return new MultiColumnar(newValues, type);
    }

    /**
     * Dispatches on the type through a visitor. Each branch starts an empty typed columnar and
     * appends one value per SummaryValue in order, so the result has getSize rows in the same
     * order.
     */
    Columnar collect() {
        return this.type.accept(new TypeVisitor<Columnar>() {
            @Override
            public Columnar visitBool() {
                Columnar columnar = BoolColumnar.empty();
                values.forEach(v -> columnar.addBool(v.getBool()));
                return columnar;
            }

            @Override
            public Columnar visitInt() {
                Columnar columnar = IntColumnar.empty();
                // Int, Float and Long columns read each value's double form and cast it. For
                // example, an Int column stores CastUtils.toInt of getDouble.
                values.forEach(v -> columnar.addInt(CastUtils.toInt(v.getDouble())));
                return columnar;
            }

            @Override
            public Columnar visitFloat() {
                Columnar columnar = FloatColumnar.empty();
                values.forEach(v -> columnar.addFloat(CastUtils.toFloat(v.getDouble())));
                return columnar;
            }

            @Override
            public Columnar visitLong() {
                Columnar columnar = LongColumnar.empty();
                values.forEach(v -> columnar.addLong(CastUtils.toLong(v.getDouble())));
                return columnar;
            }

            @Override
            public Columnar visitDouble() {
                Columnar columnar = DoubleColumnar.empty();
                values.forEach(v -> columnar.addDouble(v.getDouble()));
                return columnar;
            }

            @Override
            public Columnar visitString() {
                Columnar columnar = StringColumnar.empty();
                // String and the date and time types read their own typed getter directly, with no
                // cast through double.
                values.forEach(v -> columnar.addString(v.getString()));
                return columnar;
            }

            @Override
            public Columnar visitDate() {
                Columnar columnar = DateColumnar.empty();
                values.forEach(v -> columnar.addDate(v.getDate()));
                return columnar;
            }

            @Override
            public Columnar visitTime() {
                Columnar columnar = TimeColumnar.empty();
                values.forEach(v -> columnar.addTime(v.getTime()));
                return columnar;
            }

            @Override
            public Columnar visitTimestamp() {
                Columnar columnar = TimestampColumnar.empty();
                values.forEach(v -> columnar.addTimestamp(v.getTimestamp()));
                return columnar;
            }
        });
    }
}
