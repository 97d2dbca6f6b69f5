/*
 * Builds filter conditions from selected string values, for both plain projections and BI
 * dimensions. The belong and not-belong builders share one scheme: a blank entry in the selection
 * stands for null, so blanks are stripped from the list in place and turned into a null or
 * not-null check, while the remaining strings are parsed to the column's type by getInValues and
 * placed in an IN or NOT IN. String columns use separate string null checks, and a dimension with
 * a custom group is treated as String-typed.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.api.bicriteria.bicondition.BIRestrictions;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.Type;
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
     * Narrows a Double to the Java type of the column: Int and Long truncate toward zero (3.9
     * gives 3) and Float rounds to float precision; every other type gets the Double back
     * unchanged.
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

    /**
     * String columns get the string-specific not-null check in place of the generic one;
     * parseNullFilter below follows the same rule.
     */
    public static Condition parseNotNullFilter(Projection projection) {
        Condition notNull = BaseRestrictions.isNotNull(projection);
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            notNull = BaseRestrictions.isStringNotNull(projection);
        }
        return notNull;
    }

    public static Condition parseNullFilter(Projection projection) {
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            return BaseRestrictions.isStringNull(projection);
        }
        return BaseRestrictions.isNull(projection);
    }

    /**
     * Parses each string to the Java type for the column; values that fail to parse are silently
     * dropped, so the result can be shorter than the input. Timestamp, Date and Time values are
     * expected as epoch milliseconds in string form, and Bool never fails: any text other than
     * true, in any case, becomes false.
     */
    public static List<Object> getInValues(List<String> selectedValues, Type type) {
        List<Object> objects = new ArrayList<>();
        switch (type) {
            case Int:
                for (String str : selectedValues) {
                    try {
                        objects.add(Integer.parseInt(str));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Float:
                for (String str : selectedValues) {
                    try {
                        objects.add(Float.parseFloat(str));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Long:
                for (String str : selectedValues) {
                    try {
                        objects.add(Long.parseLong(str));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Timestamp:
                for (String str : selectedValues) {
                    try {
                        objects.add(new Timestamp(Long.parseLong(str)));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Date:
                for (String str : selectedValues) {
                    try {
                        objects.add(new Date(Long.parseLong(str)));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Time:
                for (String str : selectedValues) {
                    try {
                        objects.add(new Time(Long.parseLong(str)));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Double:
                for (String str : selectedValues) {
                    try {
                        addDoubleValue(objects, str);
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            case Bool:
                for (String str : selectedValues) {
                    try {
                        objects.add(Boolean.parseBoolean(str));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            // Other types, String among them, keep the values as they are.
            default:
                for (String str : selectedValues) {
                    try {
                        objects.add(str);
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
        }
        return objects;
    }

    /**
     * The symbols ∞ and -∞ map to the double infinities; anything else goes to Double.parseDouble,
     * whose NumberFormatException the caller swallows.
     */
    private static void addDoubleValue(List<Object> objects, String str) {
        if (CompareUtils.isEqual(str, "∞")) {
            objects.add(Double.POSITIVE_INFINITY);
        } else if (CompareUtils.isEqual(str, "-∞")) {
            objects.add(Double.NEGATIVE_INFINITY);
        } else {
            objects.add(Double.parseDouble(str));
        }
    }

    /**
     * Removes entries that StringUtils.isEmpty flags from the caller's list in place, so the list
     * must be modifiable, and reports whether any were removed. Example: ["a", "", "b"] becomes
     * ["a", "b"] and returns true.
     */
    public static boolean removeBlankStringFromList(List<String> list) {
        boolean hasNull = false;
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (StringUtils.isEmpty(iterator.next())) {
                iterator.remove();
                hasNull = true;
            }
        }
        return hasNull;
    }

    /**
     * An empty selection matches nothing. Otherwise the result is an OR of a null check, added
     * only if a blank was selected, and an IN over the parsed rest. Example: an Int column with
     * ["", "5", "x"] gives or(isNull, in(5)), with the unparseable x dropped; with only [""] the
     * IN is left out.
     */
    public static Condition parseBelongValuesCondition(Projection projection, List<String> values) {
        if (CollectionUtils.isEmpty(values)) {
            return BaseRestrictions.isFalse(projection);
        }
        List<Condition> conditions = new ArrayList<>();
        if (FilterParseUtils.removeBlankStringFromList(values)) {
            conditions.add(FilterParseUtils.parseNullFilter(projection));
        }
        if (values.size() > 0) {
            List<Object> objects = FilterParseUtils.getInValues(values, projection.getType());
            conditions.add(BaseRestrictions.in(projection, objects.toArray()));
        }
        return BaseRestrictions.or(conditions);
    }

    /**
     * An empty selection excludes nothing, so it matches everything.
     */
    public static Condition parseNotBelongValuesCondition(Projection projection, List<String> values) {
        if (CollectionUtils.isEmpty(values)) {
            return BaseRestrictions.isTrue(projection);
        }
        List<Condition> conditions = new ArrayList<>();
        boolean hasNull = removeBlankStringFromList(values);
        if (values.size() > 0) {
            List<Object> objects = FilterParseUtils.getInValues(values, projection.getType());
            conditions.add(BaseRestrictions.notIn(projection, objects.toArray()));
        }
        // If blank was among the excluded values, rows must also be non-null, so the checks are
        // joined with AND; otherwise null rows are kept by joining a null check with OR. Example:
        // a String column with ["A", ""] gives and(notIn(A), isStringNotNull), while ["A"] gives
        // or(notIn(A), isStringNull).
        if (hasNull) {
            conditions.add(parseNotNullFilter(projection));
            return BaseRestrictions.and(conditions);
        } else {
            conditions.add(parseNullFilter(projection));
            return BaseRestrictions.or(conditions);
        }
    }

    /**
     * Dimension counterpart of the projection version, with the same empty and blank handling; a
     * custom group forces String, so the selected values are kept as text and checked with the
     * string null test.
     */
    public static BIDimensionCondition parseBelongValuesCondition(BIDimension biDimension, List<String> values, boolean hasCustomGroup) {
        if (CollectionUtils.isEmpty(values)) {
            return BIRestrictions.isFalse(biDimension);
        }
        List<BIDimensionCondition> biDimensionConditions = new ArrayList<>();
        Type type = hasCustomGroup ? Type.String : biDimension.getProjection().getType();
        if (FilterParseUtils.removeBlankStringFromList(values)) {
            biDimensionConditions.add(parseNullFilter(biDimension, type));
        }
        if (values.size() > 0) {
            List<Object> objects = FilterParseUtils.getInValues(values, type);
            biDimensionConditions.add(BIRestrictions.in(biDimension, objects.toArray()));
        }
        return BIRestrictions.or(biDimension, biDimensionConditions.toArray(new BIDimensionCondition[0]));
    }

    public static BIDimensionCondition parseNotBelongValuesCondition(BIDimension biDimension, List<String> values, boolean hasCustomGroup) {
        if (CollectionUtils.isEmpty(values)) {
            return BIRestrictions.isTrue(biDimension);
        }
        List<BIDimensionCondition> biDimensionConditions = new ArrayList<>();
        boolean hasNull = removeBlankStringFromList(values);
        Type type = hasCustomGroup ? Type.String : biDimension.getProjection().getType();
        if (values.size() > 0) {
            List<Object> objects = FilterParseUtils.getInValues(values, type);
            biDimensionConditions.add(BIRestrictions.notIn(biDimension, objects.toArray()));
        }
        // Same AND/OR choice as the projection version: excluding blank requires non-null,
        // otherwise null rows stay included.
        if (hasNull) {
            biDimensionConditions.add(parseNotNullFilter(biDimension, type));
            return BIRestrictions.and(biDimension, biDimensionConditions.toArray(new BIDimensionCondition[0]));
        } else {
            biDimensionConditions.add(parseNullFilter(biDimension, type));
            return BIRestrictions.or(biDimension, biDimensionConditions.toArray(new BIDimensionCondition[0]));
        }
    }

    /**
     * String-typed dimensions, custom-grouped ones included, use the string null checks and all
     * others the generic ones; the not-null helper below mirrors this.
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
