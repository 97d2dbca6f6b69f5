/*
 * Turns an object into a string: values NullUtils reports as null give null, Double values are
 * formatted by DoubleUtils, anything else uses toString, and the trim variant trims non-null
 * results.
 */
package com.solberix.base.spider.cricle.constant;

import com.solberix.utils.data.DoubleUtils;
import com.solberix.utils.data.NullUtils;

public class SelfCircleUtils {

    public static String parseToStringTrim(Object id) {
        String result = parseToString(id);
        if (!NullUtils.isNull(result)) {
            return result.trim();
        }
        return null;
    }

    public static String parseToString(Object id) {
        if (NullUtils.isNull(id)) {
            return null;
        }
        if (id instanceof Double) {
            return DoubleUtils.doubleToString((Double) id);
        }
        return id.toString();
    }
}
