/*
 * Turns a list of already-read values into a column of one type, converting each value with
 * CastUtils. Every value comes in through the constructor and add always fails, so getColumn is
 * the only way to use it. OrderLimitHelper relies on it to turn the values it picks into a column
 * of the service's type.
 */
package com.solberix.spider.algorithm.function.detail;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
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

import java.util.List;

/**
 * Builds a column of a type from values already read.
 */
class ObjectListHelper implements DetailHelper {
    /**
     * Decides both the kind of column getColumn creates and the CastUtils conversion applied to
     * each value.
     */
    private final Type type;
    /**
     * The reference is kept, not copied. getColumn reads the list at call time, so changes made to
     * the list after construction show up in columns built later.
     */
    private final List<Object> values;

    ObjectListHelper(Type type, List<Object> values) {
        this.type = type;
        this.values = values;
    }

    @Override
    public void add(int row) {
        // This helper is filled once, at construction, so any call to add throws
        // IllegalStateException.
        throw new IllegalStateException("values are given at construction");
    }

    /**
     * Builds a fresh column on every call, converting values in list order, so row i of the column
     * is values.get(i). An empty list gives an empty column.
     */
    @Override
    public Columnar getColumn() {
        Columnar columnar;
        // Each branch pairs a column kind with its matching add method. A mismatched pair would
        // push values into the wrong kind of column.
        switch (type) {
            case Bool:
                columnar = BoolColumnar.empty();
                values.forEach(v -> columnar.addBool(CastUtils.toBoolean(v)));
                return columnar;
            case Int:
                columnar = IntColumnar.empty();
                values.forEach(v -> columnar.addInt(CastUtils.toInt(v)));
                return columnar;
            case Long:
                columnar = LongColumnar.empty();
                values.forEach(v -> columnar.addLong(CastUtils.toLong(v)));
                return columnar;
            case Float:
                columnar = FloatColumnar.empty();
                values.forEach(v -> columnar.addFloat(CastUtils.toFloat(v)));
                return columnar;
            case String:
                columnar = StringColumnar.empty();
                values.forEach(v -> columnar.addString(CastUtils.toString(v)));
                return columnar;
            case Date:
                columnar = DateColumnar.empty();
                values.forEach(v -> columnar.addDate(CastUtils.toDate(v)));
                return columnar;
            case Time:
                columnar = TimeColumnar.empty();
                values.forEach(v -> columnar.addTime(CastUtils.toTime(v)));
                return columnar;
            case Timestamp:
                columnar = TimestampColumnar.empty();
                values.forEach(v -> columnar.addTimestamp(CastUtils.toTimestamp(v)));
                return columnar;
            // Double and any type not named above produce a double column.
            default:
                columnar = DoubleColumnar.empty();
                values.forEach(v -> columnar.addDouble(CastUtils.toDouble(v)));
                return columnar;
        }
    }
}
