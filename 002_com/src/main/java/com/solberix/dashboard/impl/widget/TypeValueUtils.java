/*
 * Converts user-entered text into a value of the projection's field type, and returns null when a
 * numeric or time type cannot parse the text.
 */
package com.solberix.dashboard.impl.widget;

import com.solberix.api.criterion.projection.Projection;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * 此类用于用户输入的文本值转换为对应字段类型的值
 */
public class TypeValueUtils {
    public static Object getValueByType(String value, Projection projection) {
        // Types not listed here fall to default and keep the original string unchanged.
        switch (projection.getType()) {
            case Bool:
                try {
                    // parseBoolean gives true only for "true" in any letter case; any other text
                    // gives false.
                    return Boolean.parseBoolean(value);
                } catch (NumberFormatException e) {
                    return null;
                }
            case Int:
                try {
                    // Example: "42" gives 42, while "4.2" or "abc" gives null.
                    return Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    return null;
                }
            case Long:
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    return null;
                }
            case Float:
                try {
                    return Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    return null;
                }
            case Double:
                try {
                    return Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    return null;
                }
            case Date:
                try {
                    // Date, time and timestamp text must be epoch milliseconds. "0" gives the
                    // epoch instant, and a formatted date string gives null.
                    return new Date(Long.parseLong(value));
                } catch (NumberFormatException e) {
                    return null;
                }
            case Time:
                try {
                    return new Time(Long.parseLong(value));
                } catch (NumberFormatException e) {
                    return null;
                }
            case Timestamp:
                try {
                    return new Timestamp(Long.parseLong(value));
                } catch (NumberFormatException e) {
                    return null;
                }
            default:
                return value;
        }

    }
}
