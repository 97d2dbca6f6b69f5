/*
 * Static helpers that turn raw query cell values into integers or summary doubles, dropping values
 * that NullUtils treats as null.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.constant.Constants;
import com.solberix.exception.EngineException;
import com.solberix.utils.data.NullUtils;

import java.util.Collection;

public class ResultValueUtils {
    public static void addValidIntValueToCollection(Collection<Integer> collection, Object o) {
        Integer value = getIntFromObject(o);
        // Values flagged by either NullUtils check are not added. A non-null input that is not an
        // Integer never gets this far, because getIntFromObject throws EngineException.
        if (NullUtils.isNull(value) || NullUtils.isValueNull(value)) {
            return;
        }
        collection.add(value);
    }

    public static Integer getIntFromObject(Object object) {
        if (NullUtils.isNull(object)) {
            // sentinel for a null int value
            return Constants.Null.INT;
        }
        if (object instanceof Integer) {
            return (Integer) object;
        }
        throw new EngineException("illegal value");
    }

    public static Double getValidSummary(double summary) {
        // Returns null for a summary that NullUtils flags as null or illegal; otherwise it returns
        // the value boxed.
        if (NullUtils.isNull(summary) || NullUtils.isIllegal(summary)) {
            return null;
        } else {
            return summary;
        }
    }
}
