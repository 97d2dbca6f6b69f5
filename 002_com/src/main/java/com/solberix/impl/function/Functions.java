/*
 * Static helpers in three nested classes. StringFunctions builds text. AggFunctions computes one
 * aggregate of a column over the given rows and returns a column with that value repeated once per
 * row. CumulateFunctions returns a running sum per row in the given order. The kind of result
 * column follows the target type through create and add: numeric targets store a missing value as
 * a Constants.Null marker, and other targets store the object. Sums are kept as double.
 */
package com.solberix.impl.function;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.DoubleColumnar;
import com.solberix.impl.data.columnar.FloatColumnar;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.impl.data.columnar.LongColumnar;
import com.solberix.impl.data.columnar.ObjectColumnar;
import com.solberix.utils.CompareUtils;

/**
 * Functions the in-memory engine computes with: text building, and aggregates or running totals
 * of a column over a set of rows (nulls left out), given as a column holding one value per row of
 * the set.
 */
public final class Functions {

    private Functions() {
    }

    public static final class StringFunctions {

        private StringFunctions() {
        }

        public static String toString(Object value) {
            // String.valueOf gives the text "null" for null rather than returning null.
            return String.valueOf(value);
        }

        public static String format(String format, Object... args) {
            // Uses String.format rules; arguments that do not fit the format throw
            // IllegalFormatException.
            return String.format(format, args);
        }

        public static String join(String separator, String[] parts) {
            // String.join writes "null" for null parts.
            return String.join(separator, parts);
        }

        /**
         * Appends the parts with no separator. A null part adds the text null, and a null array
         * throws NullPointerException.
         */
        public static String contat(String[] parts) {
            StringBuilder builder = new StringBuilder();
            for (String part : parts) {
                builder.append(part);
            }
            return builder.toString();
        }
    }

    public static final class AggFunctions {

        private AggFunctions() {
        }

        public static BaseColumnar sum(Type baseType, DataModel dataModel, int[] rows, int column, Type targetType) {
            // Adds only Number values, as doubles, and skips nulls and non-numbers. With no
            // numbers the sum is 0, not null. For example, 2, null and 3 over three rows give a
            // column of 5, 5, 5.
            double sum = 0;
            for (int row : rows) {
                Object value = dataModel.getObject(row, column);
                if (value instanceof Number) {
                    sum += ((Number) value).doubleValue();
                }
            }
            return repeat(sum, rows.length, targetType);
        }

        public static BaseColumnar avg(Type baseType, DataModel dataModel, int[] rows, int column, Type targetType) {
            double sum = 0;
            int count = 0;
            for (int row : rows) {
                Object value = dataModel.getObject(row, column);
                if (value instanceof Number) {
                    sum += ((Number) value).doubleValue();
                    count++;
                }
            }
            // Divides by the count of numbers only, so 2, null and 4 give 3, not 2. With no
            // numbers the result is null and is stored as the target's null marker.
            return repeat(count == 0 ? null : sum / count, rows.length, targetType);
        }

        public static BaseColumnar max(Type baseType, DataModel dataModel, int[] rows, int column, Type targetType) {
            // Works on any type CompareUtils can order, not only numbers.
            return repeat(extreme(dataModel, rows, column, true), rows.length, targetType);
        }

        public static BaseColumnar min(Type baseType, DataModel dataModel, int[] rows, int column, Type targetType) {
            return repeat(extreme(dataModel, rows, column, false), rows.length, targetType);
        }

        /**
         * Keeps the first non-null value, then replaces it when the next value compares greater
         * (max) or not greater (min). For min, an equal value therefore replaces the current one.
         * If every value is null the result is null.
         */
        private static Object extreme(DataModel dataModel, int[] rows, int column, boolean max) {
            Object result = null;
            for (int row : rows) {
                Object value = dataModel.getObject(row, column);
                if (value != null && (result == null || (CompareUtils.compare(value, result) > 0) == max)) {
                    result = value;
                }
            }
            return result;
        }
    }

    public static final class CumulateFunctions {

        private CumulateFunctions() {
        }

        /**
         * The running total of the column along the rows, in the given order.
         */
        public static BaseColumnar cumulate(Type targetType, Type baseType, DataModel dataModel, int[] rows, int column) {
            BaseColumnar result = create(targetType);
            double sum = 0;
            for (int row : rows) {
                Object value = dataModel.getObject(row, column);
                if (value instanceof Number) {
                    sum += ((Number) value).doubleValue();
                }
                add(result, targetType, sum);
            }
            return result;
        }
    }

    /**
     * Puts the same value in every row, so the output lines up row by row with the input set. An
     * empty rows array gives an empty column.
     */
    private static BaseColumnar repeat(Object value, int size, Type type) {
        BaseColumnar result = create(type);
        for (int i = 0; i < size; i++) {
            add(result, type, value);
        }
        return result;
    }

    /**
     * Int, Long, Float and Double get primitive columns, and every other type gets an
     * ObjectColumnar. add switches the same way, so its casts always match. A null type throws
     * NullPointerException from the switch.
     */
    private static BaseColumnar create(Type type) {
        switch (type) {
            case Int:
                return IntColumnar.create();
            case Long:
                return LongColumnar.create();
            case Float:
                return FloatColumnar.create();
            case Double:
                return DoubleColumnar.create();
            default:
                return ObjectColumnar.create();
        }
    }

    private static void add(BaseColumnar columnar, Type type, Object value) {
        // A non-Number counts as missing for numeric columns. Numbers are narrowed as the target
        // needs, for example a double sum of 7.9 stored in an Int column becomes 7.
        Number number = value instanceof Number ? (Number) value : null;
        switch (type) {
            case Int:
                ((IntColumnar) columnar).addInt(number == null ? com.solberix.constant.Constants.Null.INT : number.intValue());
                break;
            case Long:
                ((LongColumnar) columnar).addLong(number == null ? com.solberix.constant.Constants.Null.LONG : number.longValue());
                break;
            case Float:
                ((FloatColumnar) columnar).addFloat(number == null ? com.solberix.constant.Constants.Null.FLOAT : number.floatValue());
                break;
            case Double:
                ((DoubleColumnar) columnar).addDouble(number == null ? com.solberix.constant.Constants.Null.DOUBLE : number.doubleValue());
                break;
            // Object columns store the value unconverted, so a sum sent to a String target is
            // stored as a Double.
            default:
                ((ObjectColumnar) columnar).addObject(value);
        }
    }
}
