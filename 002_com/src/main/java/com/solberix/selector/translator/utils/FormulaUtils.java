/*
 * Recognises the literal words TRUE, true, FALSE, false, NULL and null in formulas and maps each
 * one to a value and a result type. Any other spelling, such as True, is not a system constant.
 */
package com.solberix.selector.translator.utils;

import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.utils.ArrayUtils;
import com.fr.general.ComparatorUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FormulaUtils {
    public static final Map<String, Boolean> BOOLEAN_CONSTANTS_MAP = new ConcurrentHashMap<String, Boolean>();
    public static final String[] NULL_CONSTANT_VALUE = new String[]{"NULL", "null"};

    static {
        BOOLEAN_CONSTANTS_MAP.put("TRUE", true);
        BOOLEAN_CONSTANTS_MAP.put("true", true);
        BOOLEAN_CONSTANTS_MAP.put("FALSE", false);
        BOOLEAN_CONSTANTS_MAP.put("false", false);
    }

    /**
     * 是否是系统判断变量。
     */
    public static boolean isSystemConstant(String value) {
        // ConcurrentHashMap rejects null keys, so a null value throws here instead of returning
        // false.
        if (BOOLEAN_CONSTANTS_MAP.containsKey(value)) {
            return true;
        }

        return isNullConstant(value);
    }

    public static boolean isNullConstant(String value) {
        for (String nullValue : NULL_CONSTANT_VALUE) {
            if (ComparatorUtils.equals(nullValue, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取系统判断变量的具体值。
     */
    public static Object parseVariableValue(String key) {
        // Boolean words map to their Boolean value, null words map to null, and anything else
        // throws. Callers should therefore check isSystemConstant first.
        if (BOOLEAN_CONSTANTS_MAP.containsKey(key)) {
            return BOOLEAN_CONSTANTS_MAP.get(key);
        }

        if (ArrayUtils.contains(NULL_CONSTANT_VALUE, key)) {
            return null;
        }
        throw new IllegalArgumentException();
    }

    /**
     * 获取系统判断变量的类型。
     */
    public static Type parseVariableType(String key) {
        if (BOOLEAN_CONSTANTS_MAP.containsKey(key)) {
            return Expressions.resultType(Type.Bool);
        }

        if (ArrayUtils.contains(NULL_CONSTANT_VALUE, key)) {
            // A null literal is typed as a string result; any unknown key throws, as in
            // parseVariableValue.
            return Expressions.resultType(Type.String);
        }
        throw new IllegalArgumentException();
    }
}
