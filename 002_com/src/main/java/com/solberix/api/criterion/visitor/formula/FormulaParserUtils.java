/*
 * Static, stateless string helpers that build pieces of formula text; the private constructor
 * keeps the class from being instantiated.
 */
package com.solberix.api.criterion.visitor.formula;

import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.constant.Type;
import com.solberix.utils.StringEscapeUtils;

/**
 * Text helpers for formulas. A field is written ${id} in a user formula; inside the engine each
 * parameter of a formula projection is a variable $0, $1, ...
 */
public class FormulaParserUtils {

    private FormulaParserUtils() {
    }

    /**
     * The variable of the i-th parameter: $i.
     */
    public static String makeId(int index) {
        return "$" + index;
    }

    /**
     * The reference to a field in a user formula: ${id}.
     */
    public static String bracketsId(String id) {
        return "${" + id + "}";
    }

    /**
     * Finishes a comma separated list built in the builder: the trailing comma is dropped.
     */
    public static void dealWithFormula(StringBuilder builder, int size) {
        // For an empty builder last is -1, which the guard checks before charAt; only one trailing
        // comma goes, so a,b,, becomes a,b, and a,b stays as is.
        int last = builder.length() - 1;
        if (last >= 0 && builder.charAt(last) == ',') {
            builder.deleteCharAt(last);
        }
    }

    /**
     * A constant as formula text: a text is quoted (and escaped), anything else written as is.
     */
    public static String createStringConstant(Object value) {
        // String.valueOf writes null as the text null; the type test then decides quoting, so the
        // text ab becomes "ab" while the number 12 stays 12.
        String text = String.valueOf(value);
        if (ValueTypeUtils.getFieldType(value) == Type.String) {
            return "\"" + StringEscapeUtils.escapeWithoutUnicode(text) + "\"";
        }
        return text;
    }
}
