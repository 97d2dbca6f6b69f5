package com.solberix.common.impl.helper.filter;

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
     * Narrows the Double to the column's numeric type by truncation, so 3.9 becomes 3 for Int.
     * Types other than Int, Float and Long get the Double back unchanged.
     */
    public static Object parseType(Type type, Double fieldValue){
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
     * String columns use their own not-null restriction; every other type uses the generic one.
     */
    public static Condition parseNotNullFilter(Projection projection) {
        if(CompareUtils.isEqual(projection.getType(), Type.String)) {
            return BaseRestrictions.isStringNotNull(projection);
        }
        return BaseRestrictions.isNotNull(projection);
    }

    public static Condition parseNullFilter(Projection projection) {
        if(CompareUtils.isEqual(projection.getType(), Type.String)) {
            return BaseRestrictions.isStringNull(projection);
        }
        return BaseRestrictions.isNull(projection);
    }

    /**
     * Values that fail to parse are dropped without error, so the result can be shorter than the
     * input, or empty.
     */
    public static List<Object> getInValues(List<String> selectedValues, Type type) {
        List<Object> objects = new ArrayList<Object>();
        switch (type) {
            case Int:
                for(String str: selectedValues) {
                    try {
                        objects.add(Integer.parseInt(str));
                    } catch (NumberFormatException e) {
                    }
                }
                break;
            case Float:
                for(String str: selectedValues) {
                    try {
                        objects.add(Float.parseFloat(str));
                    } catch (NumberFormatException e) {
                    }
                }
                break;
            case Long:
                for(String str: selectedValues) {
                    try {
                        objects.add(Long.parseLong(str));
                    } catch (NumberFormatException e) {
                    }
                }
                break;
            case Timestamp:
                for(String str: selectedValues) {
                    try {
                        // Date and time values are epoch milliseconds, so "1000" is one second
                        // after the epoch.
                        objects.add(new Timestamp(Long.parseLong(str)));
                    } catch (NumberFormatException e) {
                    }
                }
                break;
            case Date:
                for(String str: selectedValues) {
                    try {
                        objects.add(new Date(Long.parseLong(str)));
                    } catch (NumberFormatException e) {
                    }
                }
                break;
            case Time:
                for(String str: selectedValues) {
                    try {
                        objects.add(new Time(Long.parseLong(str)));
                    } catch (NumberFormatException e) {
                    }
                }
                break;
            case Double:
                for(String str: selectedValues) {
                    try {
                        addDoubleValue(objects, str);
                    } catch (NumberFormatException e) {
                    }
                }
                break;
            case Bool:
                for(String str: selectedValues) {
                    try {
                        // parseBoolean never throws: any text other than "true" (ignoring case)
                        // becomes false.
                        objects.add(Boolean.parseBoolean(str));
                    } catch (NumberFormatException e) {
                    }
                }
                break;
            default:
                for(String str: selectedValues) {
                    try {
                        objects.add(str);
                    } catch (NumberFormatException e) {
                    }
                }
                break;
        }
        return objects;
    }

    /**
     * Double.parseDouble rejects the infinity sign, so "∞" and "-∞" are mapped to the infinities
     * first.
     */
    private static void addDoubleValue(List<Object> objects, String str) {
        if (CompareUtils.isEqual(str, "\u221e")) {
            objects.add(Double.POSITIVE_INFINITY);
        } else if (CompareUtils.isEqual(str, "-\u221e")) {
            objects.add(Double.NEGATIVE_INFINITY);
        } else {
            objects.add(Double.parseDouble(str));
        }
    }

    /**
     * Removes entries from the caller's list, so the list must be modifiable. Returns true if any
     * entry was removed.
     */
    public static boolean removeBlankStringFromList(List<String> list) {
        Iterator<String> iterator = list.iterator();
        boolean hasNull = false;
        String tempStr = null;
        while(iterator.hasNext()) {
            tempStr = iterator.next();
            if(StringUtils.isEmpty(tempStr)) {
                iterator.remove();
                hasNull = true;
            }
        }
        return hasNull;
    }

    /**
     * An empty or null list matches nothing. Blank entries stand for null, so ["", "a"] becomes IS
     * NULL OR IN (a).
     */
    public static Condition parseBelongValuesCondition(Projection projection, List<String> values) {
        if (CollectionUtils.isEmpty(values)) {
            return BaseRestrictions.isFalse(projection);
        }
        List<Condition> conditions = new ArrayList<Condition>();
        // Blanks are removed before parsing so they become a null check rather than an IN value.
        if(removeBlankStringFromList(values)) {
            conditions.add(parseNullFilter(projection));
        }
        if(values.size() > 0) {
            List<Object> objects = getInValues(values, projection.getType());
            conditions.add(BaseRestrictions.in(projection, objects.toArray()));
        }
        return BaseRestrictions.or(conditions);
    }

    /**
     * An empty or null list matches everything. ["", "a"] becomes NOT IN (a) AND NOT NULL, while
     * ["a"] becomes NOT IN (a) OR IS NULL, which keeps null rows.
     */
    public static Condition parseNotBelongValuesCondition(Projection projection, List<String> values) {
        if (CollectionUtils.isEmpty(values)) {
            return BaseRestrictions.isTrue(projection);
        }
        List<Condition> conditions = new ArrayList<Condition>();
        // The flag is read before the size check because the call shrinks the list.
        boolean hasNull = removeBlankStringFromList(values);
        if(values.size() > 0) {
            List<Object> objects = getInValues(values, projection.getType());
            conditions.add(BaseRestrictions.notIn(projection, objects.toArray()));
        }
        if(hasNull) {
            conditions.add(parseNotNullFilter(projection));
            return BaseRestrictions.and(conditions);
        }
        conditions.add(parseNullFilter(projection));
        return BaseRestrictions.or(conditions);
    }
}
