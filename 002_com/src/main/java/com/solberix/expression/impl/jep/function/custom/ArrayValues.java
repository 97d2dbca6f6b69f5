/*
 * Shared helpers for the array formula functions. list turns any argument into a Java list, and
 * toArray turns a result back into a JEP Vector. same and ORDER define equality and ordering,
 * numbers flattens arguments into doubles, and evaluate runs a per-element formula through a new
 * Jep.
 */
package com.solberix.expression.impl.jep.function.custom;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.calculate.Jep;
import com.fr.general.FArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Reads and builds the arrays of the array functions. An array argument is a JEP list (Vector),
 * an FArray or a Java array; any other value is an array of that one value. Arrays are given back
 * as JEP lists.
 */
public class ArrayValues {

    /**
     * Numbers by value, everything else by its text.
     */
    public static final Comparator<Object> ORDER = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            // Only two Numbers compare by value; a number compared with text, or two texts,
            // compare by FunctionValues.text.
            if (o1 instanceof Number && o2 instanceof Number) {
                return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
            }
            return FunctionValues.text(o1).compareTo(FunctionValues.text(o2));
        }
    };

    private ArrayValues() {
    }

    public static List<Object> list(Object value) {
        // Null counts as an empty array, not as an array holding one null.
        if (value == null) {
            return Collections.emptyList();
        }
        if (value instanceof Collection) {
            return new ArrayList<Object>((Collection<?>) value);
        }
        if (value instanceof FArray) {
            return new ArrayList<Object>(((FArray<?>) value).toList());
        }
        if (value instanceof Object[]) {
            // Arrays.asList returns a fixed-size view backed by the array, so callers that add or
            // remove elements copy it first, as the array functions do.
            return Arrays.asList((Object[]) value);
        }
        return Collections.singletonList(value);
    }

    public static Vector<Object> toArray(List<Object> values) {
        return new Vector<Object>(values);
    }

    /**
     * Whether two values are the same: numbers by value, other values by equals.
     */
    public static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            // An Integer 2 and a Double 2.0 match here, where equals would call them different.
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The numbers among the arguments, arrays opened up into their elements; values that are no
     * numbers are left out.
     */
    public static List<Double> numbers(Object[] args) {
        List<Double> numbers = new ArrayList<Double>();
        for (Object arg : args) {
            for (Object value : list(arg)) {
                if (value instanceof Number) {
                    numbers.add(((Number) value).doubleValue());
                } else if (!FunctionValues.isNull(value) && !(value instanceof Boolean)) {
                    try {
                        numbers.add(Double.valueOf(value.toString().trim()));
                    } catch (NumberFormatException ignore) {
                        // text that is no number is not counted
                    }
                }
            }
        }
        return numbers;
    }

    /**
     * The value of a formula text that reads an array element as item and its position as index.
     */
    public static Object evaluate(String formula, Object item, int index) {
        // A new Jep for each element means every call registers all functions again; item and
        // index are stored before evaluate prepares the engine.
        Jep jep = new Jep();
        jep.setFormula(formula);
        jep.addVariable("item", item);
        jep.addVariable("index", (double) index);
        try {
            return jep.evaluate();
        } catch (Exception e) {
            // Any failure, a parse error in the formula text included, becomes an unchecked
            // IllegalArgumentException that names the formula.
            throw new IllegalArgumentException("formula: " + formula + " can not be calculated", e);
        }
    }
}
