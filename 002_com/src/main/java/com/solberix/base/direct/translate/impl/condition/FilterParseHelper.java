/*
 * Static helpers that turn widget filter selections into selector Conditions. String selections
 * are converted to typed values according to the dimension's Type. Blank entries are stripped and
 * mapped to a null check, and the rest go into an in or notIn restriction combined with or/and.
 * Null checks switch to string-specific restrictions for String dimensions, and date range bounds
 * are adjusted for Date dimensions through DateFilterParseUtils and the default Calendar.
 */
package com.solberix.base.direct.translate.impl.condition;

import com.solberix.base.direct.impl.parser.filter.DateFilterParseUtils;
import com.solberix.constant.Type;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class FilterParseHelper {
    /**
     * Narrows a Double to the boxed type of the given Type: Int truncates through intValue (3.7
     * becomes 3), and Float and Long convert likewise; every other type returns the Double as is,
     * and a null fieldValue throws NullPointerException in the three numeric cases.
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
        }
        return fieldValue;

    }

    /**
     * 过滤空值
     *
     * @param group
     * @return
     */
    public static Condition parseNotNullFilter(Dimension group) {
        // String dimensions use isStringNotNull instead of the generic not-null restriction;
        // parseNullFilter below makes the same switch.
        Condition condition = BaseDimRestrictions.isNotNull(group);
        if (CompareUtils.isEqual(group.getType(), Type.String)) {
            condition = BaseDimRestrictions.isStringNotNull(group);
        }
        return condition;
    }

    public static Condition parseNullFilter(Dimension group) {
        Condition condition = BaseDimRestrictions.isNull(group);
        if (CompareUtils.isEqual(group.getType(), Type.String)) {
            condition = BaseDimRestrictions.isStringNull(group);
        }
        return condition;
    }

    /**
     * 转换成指定类型的list集,暂时只做基础类型的转换
     *
     * @param selectedValues
     * @param type
     * @return
     */
    public static List<Object> getInValues(List<String> selectedValues, Type type) {
        // Builds a new list; numeric and date-like entries that throw NumberFormatException are
        // skipped, so the result can be shorter than the input or empty. Timestamp, Date and Time
        // entries are read as epoch milliseconds, so "86400000" becomes the instant one day after
        // the epoch; unlisted types keep the strings unchanged.
        List<Object> objects = new ArrayList<Object>();
        switch (type) {
            case Int:
                for (String selectedValue : selectedValues) {
                    try {
                        Integer value = Integer.parseInt(selectedValue);
                        objects.add(value);
                    } catch (NumberFormatException e) {

                    }
                }
                break;
            case Float:
                for (String selectedValue : selectedValues) {
                    try {
                        Float value = Float.parseFloat(selectedValue);
                        objects.add(value);
                    } catch (NumberFormatException e) {

                    }
                }
                break;
            case Long:
                for (String selectedValue : selectedValues) {
                    try {
                        Long value = Long.parseLong(selectedValue);
                        objects.add(value);
                    } catch (NumberFormatException e) {

                    }
                }
                break;
            case Timestamp:
                for (String selectedValue : selectedValues) {
                    try {

                        java.sql.Timestamp value = new java.sql.Timestamp(Long.parseLong(selectedValue));
                        objects.add(value);
                    } catch (NumberFormatException e) {

                    }

                }
                break;
            case Date:
                for (String selectedValue : selectedValues) {
                    try {
                        java.sql.Date value = new java.sql.Date(Long.parseLong(selectedValue));
                        objects.add(value);
                    } catch (NumberFormatException e) {

                    }
                }
                break;
            case Time:
                for (String selectedValue : selectedValues) {
                    try {
                        java.sql.Time value = new java.sql.Time(Long.parseLong(selectedValue));
                        objects.add(value);
                    } catch (NumberFormatException e) {

                    }
                }
                break;
            case Double:
                for (String selectedValue : selectedValues) {
                    try {

                        // Routed through addDoubleValue so the infinity symbols are accepted as
                        // well as ordinary numbers.
                        addDoubleValue(objects, selectedValue);
                    } catch (NumberFormatException e) {

                    }
                }
                break;
            case Bool:
                for (String selectedValue : selectedValues) {
                    try {
                        // Boolean.parseBoolean rejects nothing: only "true", in any letter case,
                        // gives true, so "yes" or "1" becomes false.
                        Boolean value = Boolean.parseBoolean(selectedValue);
                        objects.add(value);
                    } catch (NumberFormatException e) {

                    }
                }
                break;
            default:
                for (String selectedValue : selectedValues) {
                    try {
                        String value = selectedValue;
                        objects.add(value);
                    } catch (NumberFormatException e) {

                    }
                }
                break;
        }
        return objects;
    }


    /**
     * 正负无穷大特殊处理
     *
     * @param object
     * @param selectedValue
     */
    private static void addDoubleValue(List<Object> object, String selectedValue) {
        // Only the exact strings "∞" and "-∞" map to the infinities; anything else goes to
        // Double.parseDouble, whose NumberFormatException is caught in getInValues and the entry
        // dropped.
        if (CompareUtils.isEqual(selectedValue, "∞")) {
            object.add(Double.POSITIVE_INFINITY);
        } else if (CompareUtils.isEqual(selectedValue, "-∞")) {
            object.add(Double.NEGATIVE_INFINITY);
        } else {
            object.add(Double.parseDouble(selectedValue));
        }
    }


    /**
     * 去除集合中空串，存在空串返回true
     *
     * @param list
     * @return
     */
    public static boolean removeBlankStringFromList(List<String> list) {
        // Edits the given list in place through its iterator, removing every element
        // StringUtils.isEmpty reports as empty, and returns true if at least one was removed.
        boolean hasNull = false;
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (StringUtils.isEmpty(item)) {
                iterator.remove();
                hasNull = true;
            }
        }
        return hasNull;
    }

    /**
     * 等于包含过滤
     *
     * @param group
     * @param values
     * @return
     */
    public static Condition parseBelongValuesCondition(Dimension group, List<String> values) {
        // Blank entries are stripped from tmp, the list from CollectionUtils.copy, rather than
        // from values itself.
        List<String> tmp = CollectionUtils.copy(values);
        if (CollectionUtils.isEmpty(tmp)) {
            // An empty selection matches nothing.
            return BaseDimRestrictions.isFalse(group);
        }
        List<Condition> conditions = new ArrayList<>();
        // Blanks become a null test OR'd with the in-list, so ["", "a", "b"] on a String dimension
        // gives or(isStringNull, in("a", "b")), and [""] alone gives an or of just the null test.
        boolean hasNull = removeBlankStringFromList(tmp);
        if (hasNull) {
            conditions.add(parseNullFilter(group));
        }
        if (tmp.size() > 0) {
            List<Object> objects = getInValues(tmp, group.getType());
            // If every remaining value failed to parse for the dimension type, the in-restriction
            // receives an empty array.
            conditions.add(BaseDimRestrictions.in(group, objects.toArray()));
        }
        return BaseDimRestrictions.or(conditions);
    }


    /**
     * 非包含过滤
     *
     * @param group
     * @param values
     * @return
     */
    public static Condition parseNotBelongValuesCondition(Dimension group, List<String> values) {
        List<String> tmp = CollectionUtils.copy(values);
        if (CollectionUtils.isEmpty(tmp)) {
            // An empty exclusion list matches every row.
            return BaseDimRestrictions.isTrue(group);
        }
        List<Condition> conditions = new ArrayList<>();
        boolean hasNull = removeBlankStringFromList(tmp);
        if (tmp.size() > 0) {
            List<Object> objects = getInValues(tmp, group.getType());
            conditions.add(BaseDimRestrictions.notIn(group, objects.toArray()));
        }
        // A blank among the excluded values excludes nulls too: ["", "x"] gives and(notIn("x"),
        // notNull), and [""] alone gives and(notNull).
        if (hasNull) {
            conditions.add(parseNotNullFilter(group));
            return BaseDimRestrictions.and(conditions);
        }
        // Without a blank, rows whose value is null are kept: the result is or(notIn(values),
        // isNull).
        conditions.add(parseNullFilter(group));
        return BaseDimRestrictions.or(conditions);
    }

    /**
     * 日期类型且不是某天的开始时间时，转换为对应的日期值
     *
     * @param group
     * @param start
     * @return
     */
    public static Long updateStart(Dimension group, Long start) {
        // A null start returns null.
        if (start == null) {
            return null;
        }
        Long actualStart = start;
        Type type = group.getType();
        // Only Date dimensions are adjusted, and only when start is not at 00:00:00 in the default
        // time zone; then it becomes getRightDateValue(start) in milliseconds, while other types
        // pass through unchanged.
        if (Type.Date == type) {
            boolean isBeginningOfDay = isBeginningOfDay(actualStart);
            if (!isBeginningOfDay) {
                actualStart = DateFilterParseUtils.getRightDateValue(start).getTime();
            }
        }
        return actualStart;
    }

    public static Long updateEnd(Dimension group, Long end) {
        if (end == null) {
            return null;
        }
        // Every end first goes through formatRight. For Date dimensions that value is replaced by
        // getRightDateValue(end), even when end is at midnight, unlike updateStart.
        long actualEnd = DateFilterParseUtils.formatRight(end);
        Type type = group.getType();
        if (Type.Date == type) {
            actualEnd = DateFilterParseUtils.getRightDateValue(end).getTime();
        }
        return actualEnd;
    }


    /**
     * Tests hour, minute and second in the JVM default time zone; milliseconds are ignored, so
     * 00:00:00.500 counts as the beginning of the day.
     */
    private static boolean isBeginningOfDay(final Long time) {
        if (time == null) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY) == 0
                && calendar.get(Calendar.MINUTE) == 0
                && calendar.get(Calendar.SECOND) == 0;
    }


}
