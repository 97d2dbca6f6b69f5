/*
 * Static helpers that turn engine result values into integers or doubles, mapping null input to a
 * fixed marker or to null.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.exception.EngineException;
import com.solberix.utils.data.NullUtils;

import java.util.Collection;

public class ResultValueUtils {

    public static void addValidIntValueToCollection(Collection<Integer> intCollection, Object obj) {
        Integer intValue = getIntFromObject(obj);
        // A value is added only if it passes both NullUtils checks; a null input arrives as the
        // marker from getIntFromObject and is tested by isValueNull.
        if (!NullUtils.isNull(intValue) && !NullUtils.isValueNull(intValue)) {
            intCollection.add(intValue);
        }
    }

    public static Integer getIntFromObject(Object obj) {
        if (NullUtils.isNull(obj)) {
            return Integer.valueOf(Integer.MIN_VALUE + 7);
        } else if (obj instanceof Integer) {
            return (Integer) obj;
        } else {
            // Any other non-null type, e.g. a Long or a String, throws EngineException instead of
            // being converted.
            throw new EngineException("illegal value");
        }
    }

    public static Double getValidSummary(double summary) {
        if (NullUtils.isNull(summary) || NullUtils.isIllegal(summary)) {
            return null;
        }
        return summary;
    }
}
