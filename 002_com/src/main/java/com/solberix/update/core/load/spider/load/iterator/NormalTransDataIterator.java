/*
 * Converts a value to a target Type through CastUtils, choosing the cast by the target and passing
 * the source type along.
 */
package com.solberix.update.core.load.spider.load.iterator;

import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;

public class NormalTransDataIterator implements TransDataIterator {

    @Override
    public Object parseType(Object value, Type srcType, Type type) {
        switch (type) {
            case Int:
            case Long:
            case Float:
            case Double:
            case Decimal:
                return CastUtils.toDoubleObject(value, srcType);
            case String:
                return CastUtils.toString(value, srcType);
            case Time:
                return CastUtils.toTime(value, srcType);
            case Date:
                return CastUtils.toDate(value, srcType);
            case Timestamp:
                return CastUtils.toTimestamp(value, srcType);
            // Targets without a case here, such as Bool, get the value back unchanged.
            default:
                return value;
        }
    }
}
