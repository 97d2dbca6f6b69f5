/*
 * Builds null, in and not-in conditions from user-selected string values, in two parallel forms:
 * BaseRestrictions conditions on a Projection and BIRestrictions conditions on a BIDimension. Each
 * form first strips blank strings from the selection, turning their presence into a null test. It
 * then converts the remaining strings to the column's type with getInValues before wrapping them
 * in an in or not-in clause. String columns use dedicated string null checks throughout, and for
 * dimensions a custom grouping forces string handling.
 */
package com.solberix.base.direct.impl.parser.filter;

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
     * Narrows a Double to the Java type matching the column type; Int gives 3 for 3.7 by
     * truncation, and any type other than Int, Float or Long returns the Double unchanged.
     */
    public static Object parseType(Type type, Double fieldValue) {
        Object value = fieldValue;
        switch (type) {
            case Int:
                value = fieldValue.intValue();
                break;
            case Float:
                value = fieldValue.floatValue();
                break;
            case Long:
                value = fieldValue.longValue();
            default:
                break;
        }
        return value;
    }

    public static Condition parseNotNullFilter(Projection projection) {
        Condition notNull = BaseRestrictions.isNotNull(projection);
        //字符串和其他类型的非空逻辑不一致导致的
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            notNull = BaseRestrictions.isStringNotNull(projection);
        }
        return notNull;
    }

    /**
     * String columns get the string-specific null test, all other types the generic one.
     */
    public static Condition parseNullFilter(Projection projection) {
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            return BaseRestrictions.isStringNull(projection);
        }
        return BaseRestrictions.isNull(projection);
    }

    /**
     * Parses each selected string to the Java type of the column; strings that fail to parse are
     * silently dropped, so Int with "1", "x", "3" yields [1, 3] and the result may be shorter than
     * the input or empty.
     */
    public static List<Object> getInValues(List<String> selectedValues, Type type) {
        List<Object> objects = new ArrayList<Object>();
        switch (type) {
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
            case Long:
                for (String value : selectedValues) {
                    try {
                        objects.add(Long.parseLong(value));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            // Timestamp, Date and Time values are read as epoch milliseconds, not as formatted
            // date text.
            case Timestamp:
                for (String value : selectedValues) {
                    try {
                        objects.add(new Timestamp(Long.parseLong(value)));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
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
            case Double:
                for (String value : selectedValues) {
                    try {
                        addDoubleValue(objects, value);
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            // Boolean.parseBoolean never throws: any string other than true, ignoring case,
            // becomes false.
            case Bool:
                for (String value : selectedValues) {
                    try {
                        objects.add(Boolean.parseBoolean(value));
                    } catch (NumberFormatException ignore) {
                    }
                }
                break;
            // Other types keep the raw string unchanged.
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

    private static void addDoubleValue(List<Object> objects, String value) {
        // The infinity symbol, with or without a leading minus, stands for the matching infinite
        // double; anything else goes to Double.parseDouble.
        if (CompareUtils.isEqual(value, "∞")) {
            objects.add(Double.POSITIVE_INFINITY);
        } else if (CompareUtils.isEqual(value, "-∞")) {
            objects.add(Double.NEGATIVE_INFINITY);
        } else {
            objects.add(Double.parseDouble(value));
        }
    }

    //移除空值并返回空值是否存在
    public static boolean removeBlankStringFromList(List<String> list) {
        // The list is modified in place, so callers see it without blanks afterwards; it must
        // support Iterator.remove.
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
     * An empty selection matches nothing. Otherwise a blank adds a null test, the rest become an
     * in clause, and the two are or-ed: for a String column, "" and "a" give isStringNull or
     * in(a).
     */
    public static Condition parseBelongValuesCondition(Projection projection, List<String> values) {
        if (CollectionUtils.isEmpty(values)) {
            return BaseRestrictions.isFalse(projection);
        }
        List<Condition> conditions = new ArrayList<Condition>();
        // Removing blanks here also shrinks values, which the size check below relies on; a
        // selection of only blanks yields just the null test.
        if (removeBlankStringFromList(values)) {
            conditions.add(parseNullFilter(projection));
        }
        if (values.size() > 0) {
            List<Object> objects = getInValues(values, projection.getType());
            conditions.add(BaseRestrictions.in(projection, objects.toArray()));
        }
        return BaseRestrictions.or(conditions);
    }

    public static Condition parseNotBelongValuesCondition(Projection projection, List<String> values) {
        // An empty selection excludes nothing, so every row matches.
        if (CollectionUtils.isEmpty(values)) {
            return BaseRestrictions.isTrue(projection);
        }
        List<Condition> conditions = new ArrayList<Condition>();
        boolean hasNull = removeBlankStringFromList(values);
        if (values.size() > 0) {
            List<Object> objects = getInValues(values, projection.getType());
            conditions.add(BaseRestrictions.notIn(projection, objects.toArray()));
        }
        // Excluding a blank also excludes nulls, so notIn is and-ed with a not-null test;
        // otherwise nulls were not excluded and are or-ed back in. For a String column, "" and "a"
        // give notIn(a) and isStringNotNull, "a" alone gives notIn(a) or isStringNull, and ""
        // alone leaves only the not-null test.
        if (hasNull) {
            conditions.add(parseNotNullFilter(projection));
            return BaseRestrictions.and(conditions);
        } else {
            conditions.add(parseNullFilter(projection));
            return BaseRestrictions.or(conditions);
        }
    }

    /**
     * Dimension counterpart of the projection version; the type used for both value parsing and
     * the null test is String under custom grouping, else the projection's type.
     */
    public static BIDimensionCondition parseBelongValuesCondition(BIDimension biDimension, List<String> values, boolean hasCustomGroup) {
        if (CollectionUtils.isEmpty(values)) {
            return BIRestrictions.isFalse(biDimension);
        }
        List<BIDimensionCondition> biDimensionConditions = new ArrayList<BIDimensionCondition>();
        //自定义分组时按字符串类型处理
        Type type = hasCustomGroup ? Type.String : biDimension.getProjection().getType();
        if (removeBlankStringFromList(values)) {
            biDimensionConditions.add(parseNullFilter(biDimension, type));
        }
        if (values.size() > 0) {
            List<Object> objects = getInValues(values, type);
            biDimensionConditions.add(BIRestrictions.in(biDimension, objects.toArray()));
        }
        return BIRestrictions.or(biDimension, biDimensionConditions.toArray(new BIDimensionCondition[biDimensionConditions.size()]));
    }

    /**
     * Same rules as the projection not-belong version: a blank in the selection and-s the not-in
     * with a not-null test, otherwise a null test is or-ed in, both typed as String under custom
     * grouping.
     */
    public static BIDimensionCondition parseNotBelongValuesCondition(BIDimension biDimension, List<String> values, boolean hasCustomGroup) {
        if (CollectionUtils.isEmpty(values)) {
            return BIRestrictions.isTrue(biDimension);
        }
        List<BIDimensionCondition> biDimensionConditions = new ArrayList<BIDimensionCondition>();
        boolean hasNull = removeBlankStringFromList(values);
        Type type = hasCustomGroup ? Type.String : biDimension.getProjection().getType();
        if (values.size() > 0) {
            List<Object> objects = getInValues(values, type);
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
     * String dimensions, custom-grouped ones included, use the string null check.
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
