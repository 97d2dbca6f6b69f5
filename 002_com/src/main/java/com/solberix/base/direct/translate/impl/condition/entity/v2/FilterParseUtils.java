/*
 * Turns filter values that arrive as strings into conditions on one column, in two parallel forms:
 * one over a selector Dimension using BaseDimRestrictions, and one over a BIDimension using
 * BIRestrictions. Each belong or not-belong builder handles an empty list first. It then strips
 * blank entries with removeBlankStringFromList, which edits the caller's list in place, and turns
 * any blank it found into a null test. The remaining strings are converted to the column type by
 * getInValues and wrapped in an in or not-in test. String columns get the string-specific null
 * tests, chosen by the small null helpers.
 */
package com.solberix.base.direct.translate.impl.condition.entity.v2;

import com.solberix.api.bicriteria.bicondition.BIRestrictions;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.constant.Type;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterParseUtils {


    /**
     * Narrows a double to the boxed type the column expects; for example, Int with 3.9 gives 3,
     * because intValue truncates toward zero. Types other than Int, Float and Long get the same
     * Double back. A null fieldValue throws NullPointerException when it is unboxed in those three
     * cases.
     */
    public static Object parseType(Type type, Double fieldValue) {
        switch (type) {
            case Int:
                return fieldValue.intValue();
            case Float:
                return fieldValue.floatValue();
            case Long:
                return fieldValue.longValue();
            default:
                return fieldValue;
        }
    }

    public static Condition parseNotNullFilter(Dimension projection) {
        // The general test is built first and replaced for String columns, so only String columns
        // use the string-specific not-null test.
        Condition notNull = BaseDimRestrictions.isNotNull(projection);
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            notNull = BaseDimRestrictions.isStringNotNull(projection);
        }
        return notNull;
    }

    public static Condition parseNullFilter(Dimension projection) {
        // Mirrors parseNotNullFilter: String columns use the string-specific null test, and every
        // other type uses the general one.
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            return BaseDimRestrictions.isStringNull(projection);
        }
        return BaseDimRestrictions.isNull(projection);
    }


    /**
     * Converts the selected string values to the given column type; values that cannot be parsed are skipped.
     */
    public static List<Object> getInValues(List<String> selectedValues, Type type) {
        List<Object> objects = new ArrayList<Object>();
        // Every case walks the list in order and appends what parses, so the output keeps the
        // input order minus any skipped entries; for example, Int with ["1", "x", "3"] gives [1,
        // 3].
        switch (type) {
            case Double:
                for (String value : selectedValues) {
                    try {
                        addDoubleValue(objects, value);
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Int:
                for (String value : selectedValues) {
                    try {
                        objects.add(Integer.parseInt(value));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Float:
                for (String value : selectedValues) {
                    try {
                        objects.add(Float.parseFloat(value));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            // Date, Time and Timestamp values are read as epoch milliseconds, so "0" becomes the
            // epoch instant, and formatted date text fails Long.parseLong and is dropped.
            case Date:
                for (String value : selectedValues) {
                    try {
                        objects.add(new Date(Long.parseLong(value)));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Time:
                for (String value : selectedValues) {
                    try {
                        objects.add(new Time(Long.parseLong(value)));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Timestamp:
                for (String value : selectedValues) {
                    try {
                        objects.add(new Timestamp(Long.parseLong(value)));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Long:
                for (String value : selectedValues) {
                    try {
                        objects.add(Long.parseLong(value));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            // Boolean.parseBoolean does not throw: any text other than a case-insensitive "true"
            // becomes false rather than being skipped.
            case Bool:
                for (String value : selectedValues) {
                    try {
                        objects.add(Boolean.parseBoolean(value));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            // Any other type, String included, keeps the raw strings, and nothing here throws, so
            // no value is skipped.
            default:
                for (String value : selectedValues) {
                    try {
                        objects.add(value);
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
        }
        return objects;
    }

    // "∞" and "-∞" stand for positive and negative infinity
    private static void addDoubleValue(List<Object> objects, String value) {
        if (CompareUtils.isEqual(value, "∞")) {
            objects.add(Double.POSITIVE_INFINITY);
        } else if (CompareUtils.isEqual(value, "-∞")) {
            objects.add(Double.NEGATIVE_INFINITY);
        } else {
            // Double.parseDouble also accepts text such as "Infinity" and "NaN"; other text throws
            // NumberFormatException, and getInValues catches it and drops the value.
            objects.add(Double.parseDouble(value));
        }
    }

    /**
     * Removes empty strings from the list in place.
     *
     * @return whether any empty string was removed
     */
    public static boolean removeBlankStringFromList(List<String> list) {
        // The flag is called hasNull because callers read a blank entry as a request to match null
        // rows.
        boolean hasNull = false;
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (StringUtils.isEmpty(iterator.next())) {
                // Removing through the iterator avoids ConcurrentModificationException. When a
                // blank is found, the list must support removal; a fixed-size list such as one
                // from Arrays.asList throws UnsupportedOperationException here.
                iterator.remove();
                hasNull = true;
            }
        }
        return hasNull;
    }


    /**
     * Builds "value is one of the list": for example, ["a", "", "b"] on a String column gives
     * or(isStringNull, in(a, b)), and an empty list gives isFalse.
     */
    public static Condition parseBelongValuesCondition(Dimension projection, List<String> values) {
        if (CollectionUtils.isEmpty(values)) {
            return BaseDimRestrictions.isFalse(projection);
        }
        List<Condition> conditions = new ArrayList<>();
        if (removeBlankStringFromList(values)) {
            conditions.add(parseNullFilter(projection));
        }
        // If every entry was blank, the in test is left out and the result holds only the null
        // test; if no value parses, the in test is still added with an empty array.
        if (values.size() > 0) {
            List<Object> objects = FilterParseUtils.getInValues(values, projection.getType());
            conditions.add(BaseDimRestrictions.in(projection, objects.toArray()));
        }
        return BaseDimRestrictions.or(conditions);
    }

    /**
     * Builds the negation. For ["a", ""] the result is and(notIn(a), not-null), because a blank
     * entry also excludes nulls; for ["a"] it is or(notIn(a), null), so rows holding null are
     * kept.
     */
    public static Condition parseNotBelongValuesCondition(Dimension projection, List<String> values) {
        if (CollectionUtils.isEmpty(values)) {
            // An empty list excludes nothing, so the condition is isTrue.
            return BaseDimRestrictions.isTrue(projection);
        }
        List<Condition> conditions = new ArrayList<>();
        boolean hasNull = FilterParseUtils.removeBlankStringFromList(values);
        if (values.size() > 0) {
            List<Object> objects = FilterParseUtils.getInValues(values, projection.getType());
            conditions.add(BaseDimRestrictions.notIn(projection, objects.toArray()));
        }
        if (hasNull) {
            conditions.add(parseNotNullFilter(projection));
            return BaseDimRestrictions.and(conditions);
        } else {
            conditions.add(parseNullFilter(projection));
            return BaseDimRestrictions.or(conditions);
        }
    }


    /**
     * Follows the same rule as the Dimension form, but when hasCustomGroup is set the values are
     * treated as String, both for conversion and for the choice of null test, instead of using the
     * projection's own type.
     */
    public static BIDimensionCondition parseBelongValuesCondition(BIDimension biDimension, List<String> values, boolean hasCustomGroup) {
        if (CollectionUtils.isEmpty(values)) {
            return BIRestrictions.isFalse(biDimension);
        }
        List<BIDimensionCondition> biDimensionConditions = new ArrayList<>();
        Type type = hasCustomGroup ? Type.String : biDimension.getProjection().getType();
        if (removeBlankStringFromList(values)) {
            biDimensionConditions.add(parseNullFilter(biDimension, type));
        }
        if (values.size() > 0) {
            List<Object> objects = FilterParseUtils.getInValues(values, type);
            biDimensionConditions.add(BIRestrictions.in(biDimension, objects.toArray()));
        }
        // BIRestrictions.or takes an array, so the list is copied into one sized to fit.
        return BIRestrictions.or(biDimension, biDimensionConditions.toArray(new BIDimensionCondition[biDimensionConditions.size()]));
    }

    /**
     * Mirrors the Dimension not-belong form and uses the same hasCustomGroup rule to pick the
     * type.
     */
    public static BIDimensionCondition parseNotBelongValuesCondition(BIDimension biDimension, List<String> values, boolean hasCustomGroup) {
        if (CollectionUtils.isEmpty(values)) {
            return BIRestrictions.isTrue(biDimension);
        }
        List<BIDimensionCondition> biDimensionConditions = new ArrayList<>();
        boolean hasNull = FilterParseUtils.removeBlankStringFromList(values);
        Type type = hasCustomGroup ? Type.String : biDimension.getProjection().getType();
        if (values.size() > 0) {
            List<Object> objects = FilterParseUtils.getInValues(values, type);
            biDimensionConditions.add(BIRestrictions.notIn(biDimension, objects.toArray()));
        }
        if (hasNull) {
            biDimensionConditions.add(parseNotNullFilter(biDimension, type));
            return BIRestrictions.and(biDimension, biDimensionConditions.toArray(new BIDimensionCondition[biDimensionConditions.size()]));
        } else {
            biDimensionConditions.add(parseNullFilter(biDimension, type));
            return BIRestrictions.or(biDimension, biDimensionConditions.toArray(new BIDimensionCondition[biDimensionConditions.size()]));
        }
    }

    /**
     * The null test follows the type passed in rather than the projection, so a custom group
     * counts as a String column.
     */
    private static BIDimensionCondition parseNullFilter(BIDimension biDimension, Type type) {
        if (CompareUtils.isEqual(type, Type.String)) {
            return BIRestrictions.isStringNull(biDimension);
        }
        return BIRestrictions.isNull(biDimension);
    }

    private static BIDimensionCondition parseNotNullFilter(BIDimension biDimension, Type type) {
        if (CompareUtils.isEqual(type, Type.String)) {
            return BIRestrictions.isStringNotNull(biDimension);
        }
        return BIRestrictions.isNotNull(biDimension);
    }

}
