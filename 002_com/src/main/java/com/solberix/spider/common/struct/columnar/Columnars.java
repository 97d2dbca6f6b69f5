/*
 * Columnars maps a column Type to a new, empty sequential column of the matching class. Only the
 * nine listed types are handled.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.exception.DSIllegalTypeException;

public final class Columnars {
    public static Columnar createEmpty(Type type) {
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
            default:
                // Any other type, including those with no sequential column class here, raises
                // DSIllegalTypeException.
                throw new DSIllegalTypeException(type);
        }
    }
}
