/*
 * Maps each value type to a new, empty plain column of that kind. Numeric summaries use this for
 * their output, and the bool, string, date, time and timestamp summaries call emptyColumnar
 * directly. A type outside the nine listed fails with DSIllegalTypeException, so a summary
 * declared with such a type fails when its column is made, not when values are written.
 */
package com.solberix.spider.algorithm.function.summary;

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
import com.solberix.exception.DSIllegalTypeException;

/**
 * A summary whose result is a number read through getDouble. The result goes into a plain
 * column of the aggregate's type.
 */
public abstract class NumberSummaryValue extends AbstractSummaryValue {

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return emptyColumnar(type);
    }

    /**
     * @return an empty plain column of the type
     */
    static Columnar emptyColumnar(Type type) {
        // Package-private and static, so summaries in this package that do not extend this class
        // can still call it. Each call returns a new column.
        switch (type) {
            case Bool:
                return BoolColumnar.empty();
            case Int:
                return IntColumnar.empty();
            case Float:
                return FloatColumnar.empty();
            case Long:
                return LongColumnar.empty();
            case Double:
                return DoubleColumnar.empty();
            case String:
                return StringColumnar.empty();
            case Date:
                return DateColumnar.empty();
            case Time:
                return TimeColumnar.empty();
            case Timestamp:
                return TimestampColumnar.empty();
            // Any type beyond the nine named cases ends here.
            default:
                throw new DSIllegalTypeException(type);
        }
    }
}
