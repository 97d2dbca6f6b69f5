/*
 * Fills placeholders in an SQL string by scanning it with one regular expression and appending
 * each match's replacement in turn.
 */
package com.solberix.common.impl.helper.parameter;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the ${name} placeholders of an SQL text with parameter values. A placeholder whose
 * name has no value becomes empty text; dates are written as yyyy-MM-dd HH:mm:ss.
 */
public class KeywordParser {
    /**
     * The name is one run of characters other than } and whitespace, with optional spaces around
     * it. ${ a } fills name a, while ${a b} does not match and stays in the text.
     */
    static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{\\s*([^}\\s]+)\\s*\\}");

    public String parseSqlWithParamMap(String sql, Map<String, Object> paramValueMap) {
        if (null == sql) {
            return null;
        }
        Matcher matcher = PLACEHOLDER.matcher(sql);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            Object value = null == paramValueMap ? null : paramValueMap.get(matcher.group(1));
            // Quoting stops a $ or backslash in the value from being read as a group reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(toText(value)));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    static String toText(Object value) {
        if (null == value) {
            return "";
        }
        if (value instanceof java.util.Date) {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((java.util.Date) value);
        }
        // Whole doubles lose their fraction, so 3.0 becomes 3 while 2.5 stays 2.5. Infinities are
        // kept out of this branch, and NaN fails the equality and prints as NaN.
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !((Double) value).isInfinite()) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }
}
