/*
 * Static helpers that normalise raw values. Integers are taken only from Integer objects, with
 * null mapped to the project's null integer constant, and summary doubles become null when
 * NullUtils flags them as null or illegal.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.constant.Constants;
import com.solberix.exception.EngineException;
import com.solberix.utils.data.NullUtils;

import java.util.Collection;

public class ResultValueUtils {
    public static void addValidIntValueToCollection(Collection<Integer> set, Object o) {
        Integer intValue = getIntFromObject(o);
        // getIntFromObject maps null input to Constants.Null.INT, so this check keeps both real
        // nulls and that marker out of the collection.
        if (NullUtils.isNull(intValue) || NullUtils.isValueNull(intValue)) {
            return;
        }
        set.add(intValue);
    }

    public static Integer getIntFromObject(Object obj) {
        if (NullUtils.isNull(obj)) {
            return Constants.Null.INT;
        } else {
            if (obj instanceof Integer) {
                return (Integer) obj;
            } else {
                // Any non-Integer value, such as a Long or a String, fails with EngineException
                // rather than being converted.
                throw new EngineException("illegal value");
            }
        }
    }

    public static Double getValidSummary(double summary) {
        if(NullUtils.isNull(summary) || NullUtils.isIllegal(summary)) {
            return null;
        } else {
            return summary;
        }
    }

}
