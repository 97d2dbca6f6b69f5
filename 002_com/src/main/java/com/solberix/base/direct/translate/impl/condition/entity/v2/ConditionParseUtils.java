/*
 * Builds selector conditions for filter operators on a single Dimension: membership, string
 * prefix, suffix and contains, null checks, number comparisons and ranges, and date equality,
 * ordering and ranges. Every method is static and stands alone, combining BaseDimRestrictions
 * calls. For most operators a missing or empty value gives isTrue or TrueCondition for a positive
 * operator and isFalse or FalseCondition for a negated one. Number equality and date not-equals
 * differ from that rule. Several methods add an isNull alternative through or, as noted at each
 * one. Date methods take day boundaries from DateFilterParseUtils, and grouped dates are compared
 * through a functionField of the dimension.
 */
package com.solberix.base.direct.translate.impl.condition.entity.v2;

import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.direct.impl.parser.filter.DateFilterParseUtils;
import com.solberix.constant.Type;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.condition.CompareCondition;
import com.solberix.selector.impl.condition.FalseCondition;
import com.solberix.selector.impl.condition.NullCondition;
import com.solberix.selector.impl.condition.TrueCondition;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ConditionParseUtils {


    /**
     * A type of 1 builds the belong condition and any other value builds the not-belong one. The
     * next overload maps type the other way round.
     */
    public static Condition createBelongCondition(Dimension projection, List<Object> values, int type) {
        return type == 1 ? createBelongCondition(projection, values) : createNotBelongCondition(projection, values);
    }

    public static Condition createNotBelongCondition(Dimension projection, List<Object> values, int type) {
        return type == 1 ? createNotBelongCondition(projection, values) : createBelongCondition(projection, values);
    }

    /**
     * A null list yields isTrue. If the list holds null, the nulls are stripped and the result is
     * or(isNull, in(rest)). For example, ["a", null] gives or(isNull, in("a")), and [null] alone
     * gives in over an empty array. Without nulls, in gets all values, so an empty non-null list
     * also reaches in with an empty array.
     */
    public static Condition createBelongCondition(Dimension projection, List<Object> values) {
        if (null == values) {
            return BaseDimRestrictions.isTrue(projection);
        }
        if (values.contains(null)) {

            List<Object> noNullValues = values.stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
            return BaseDimRestrictions.or(BaseDimRestrictions.isNull(projection), BaseDimRestrictions.in(projection, noNullValues.toArray()));
        }

        return BaseDimRestrictions.in(projection, values.toArray());
    }

    /**
     * This mirrors createBelongCondition. A null list yields isFalse. A list with nulls gives
     * and(isNotNull, notIn(non-null values)); for example, [1, null] becomes and(isNotNull,
     * notIn(1)). Otherwise notIn gets all values.
     */
    public static Condition createNotBelongCondition(Dimension projection, List<Object> values) {
        if (null == values) {
            return BaseDimRestrictions.isFalse(projection);
        }
        if (values.contains(null)) {
            List<Object> noNullValues = values.stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
            return BaseDimRestrictions.and(BaseDimRestrictions.isNotNull(projection), BaseDimRestrictions.notIn(projection, noNullValues.toArray()));
        }

        return BaseDimRestrictions.notIn(projection, values.toArray());
    }

    /**
     * A value that StringUtils.isEmpty accepts gives isFalse. Otherwise notBeginWith is joined
     * with isNull through or, the same shape as the not-end-with and not-contain methods.
     */
    public static Condition createStringNotBeginWithCondition(Dimension projection, String value) {
        if (StringUtils.isEmpty(value)) {
            return BaseDimRestrictions.isFalse(projection);
        }
        CompareCondition compareCondition = BaseDimRestrictions.notBeginWith(projection, value);
        NullCondition nullCondition = BaseDimRestrictions.isNull(projection);
        return BaseDimRestrictions.or(compareCondition, nullCondition);
    }

    /**
     * 开始于
     *
     * @param projection  字段
     * @param filterValue 值
     * @return 条件
     */
    public static Condition createStringBeginWithCondition(Dimension projection, String filterValue) {
        // An empty prefix gives isTrue, the opposite of the isFalse returned by the negated
        // variant.
        return StringUtils.isEmpty(filterValue) ?
                BaseDimRestrictions.isTrue(projection) :
                BaseDimRestrictions.beginWith(projection, filterValue);
    }

    /**
     * 结尾是
     *
     * @param projection  字段
     * @param filterValue 值
     * @return 条件
     */
    public static Condition creatStringEndWithCondition(Dimension projection, String filterValue) {
        return StringUtils.isEmpty(filterValue) ? BaseDimRestrictions.isTrue(projection)
                : BaseDimRestrictions.endWith(projection, filterValue);
    }


    /**
     * 结尾不是
     *
     * @param projection  字段
     * @param filterValue 值
     * @return 条件
     */
    public static Condition createStringNotEndWithCondition(Dimension projection, String filterValue) {
        // An empty suffix gives isFalse; otherwise notEndWith goes through or with isNull.
        return StringUtils.isEmpty(filterValue) ?
                BaseDimRestrictions.isFalse(projection) :
                BaseDimRestrictions.or(
                        BaseDimRestrictions.notEndWith(projection, filterValue),
                        BaseDimRestrictions.isNull(projection)
                );
    }

    /**
     * Only a dimension whose getType equals Type.String uses isStringNotNull; every other type
     * uses isNotNull. The is-null method below branches the same way.
     */
    public static Condition createStringNotNullCondition(Dimension projection) {
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            return BaseDimRestrictions.isStringNotNull(projection);
        }
        return BaseDimRestrictions.isNotNull(projection);
    }

    public static Condition createStringIsNullCondition(Dimension projection) {
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            return BaseDimRestrictions.isStringNull(projection);
        }
        return BaseDimRestrictions.isNull(projection);
    }

    public static Condition createStringContainCondition(Dimension projection, String filterValue) {
        return StringUtils.isEmpty(filterValue) ?
                BaseDimRestrictions.isTrue(projection) :
                BaseDimRestrictions.contains(projection, filterValue);
    }

    /**
     * An empty value gives isFalse, and otherwise notContains is paired with isNull through or.
     */
    public static Condition createStringNotContainCondition(Dimension projection, String filterValue) {
        if (StringUtils.isEmpty(filterValue)) {
            return BaseDimRestrictions.isFalse(projection);
        }
        CompareCondition notContains = BaseDimRestrictions.notContains(projection, filterValue);
        NullCondition aNull = BaseDimRestrictions.isNull(projection);
        return BaseDimRestrictions.or(notContains, aNull);
    }

    /**
     * A list that CollectionUtils.isEmpty accepts returns isTrue before type is read. Otherwise
     * type 1 selects parseBelongValuesCondition and any other value selects
     * parseNotBelongValuesCondition, and both receive the CollectionUtils.copy result.
     */
    public static Condition createStringBelongCondition(Dimension projection, List<String> filterValueList, int type) {
        if (CollectionUtils.isEmpty(filterValueList)) {
            return BaseDimRestrictions.isTrue(projection);
        }
        List<String> values = CollectionUtils.copy(filterValueList);
        return type == 1 ? FilterParseUtils.parseBelongValuesCondition(projection, values) : FilterParseUtils.parseNotBelongValuesCondition(projection, values);
    }

    /**
     * Same dispatch as the previous method with the two outcomes swapped, and isFalse for an empty
     * list.
     */
    public static Condition createStringNotBelongCondition(Dimension projection, List<String> filterValueList, int type) {
        if (CollectionUtils.isEmpty(filterValueList)) {
            return BaseDimRestrictions.isFalse(projection);
        }
        List<String> values = CollectionUtils.copy(filterValueList);
        return type == 1 ? FilterParseUtils.parseNotBelongValuesCondition(projection, values) : FilterParseUtils.parseBelongValuesCondition(projection, values);

    }

    /**
     * A value rejected by checkIllegal gives isTrue. Otherwise isEqual picks le over lt, and the
     * result is or(isNull, comparison). createNumberLargeCondition has no such isNull branch.
     */
    public static Condition createNumberSmallCondition(Dimension projection, Double filterValue, boolean isEqual) {
        if (checkIllegal(filterValue)) {
            return BaseDimRestrictions.isTrue(projection);
        }
        Condition condition = isEqual ? BaseDimRestrictions.le(projection, filterValue) : BaseDimRestrictions.lt(projection, filterValue);
        return BaseDimRestrictions.or(BaseDimRestrictions.isNull(projection), condition);
    }

    /**
     * The null test must come first: the infinity comparisons unbox filterValue and would throw
     * NullPointerException on null. NullUtils.isNull then gets the primitive value.
     */
    private static boolean checkIllegal(Double filterValue) {
        return null == filterValue
                || filterValue == Double.NEGATIVE_INFINITY || filterValue == Double.POSITIVE_INFINITY || NullUtils.isNull(filterValue.doubleValue());
    }

    /**
     * A rejected value gives isTrue. Otherwise isEqual picks ge over gt, and no isNull alternative
     * is added.
     */
    public static Condition createNumberLargeCondition(Dimension projection, Double filterValue, boolean isEqual) {
        if (checkIllegal(filterValue)) {
            return BaseDimRestrictions.isTrue(projection);
        }
        return isEqual ?
                BaseDimRestrictions.ge(projection, filterValue) :
                BaseDimRestrictions.gt(projection, filterValue);
    }

    /**
     * A null value asks for isNull rather than dropping the filter. A non-null value is first
     * converted by FilterParseUtils.parseType for the dimension's type, and infinity is not
     * screened here.
     */
    public static Condition createNumberEqualsCondition(Dimension projection, Double filterValue) {
        return null == filterValue ?
                BaseDimRestrictions.isNull(projection) :
                BaseDimRestrictions.eq(projection, FilterParseUtils.parseType(projection.getType(), filterValue));
    }

    /**
     * An infinite value gives isTrue and null gives isNotNull. Anything else gives or(isNull,
     * ne(parseType(value))); NaN is not infinite, so it takes that last branch.
     */
    public static Condition createNumberNotEqualsCondition(Dimension projection, Double filterValue) {
        if (filterValue != null && filterValue.isInfinite()) {
            return BaseDimRestrictions.isTrue(projection);
        }
        return null == filterValue ?
                BaseDimRestrictions.isNotNull(projection) :
                BaseDimRestrictions.or(
                        BaseDimRestrictions.isNull(projection),
                        BaseDimRestrictions.ne(projection, FilterParseUtils.parseType(projection.getType(), filterValue))
                );
    }

    /**
     * Each bound is used only if checkIllegal accepts it. closeMin picks ge over gt, closeMax
     * picks le over lt, and only the upper side is wrapped in or with isNull. For example, min 10
     * closed and max 20 open give and(ge 10, or(lt 20, isNull)). With max rejected the result is
     * just ge 10, and with both rejected it is isTrue.
     */
    public static Condition createNumberBelongRangeCondition(Dimension projection, Double min, boolean closeMin, Double max, boolean closeMax) {
        Condition left = null;
        if (!checkIllegal(min)) {
            if (closeMin) {
                left = BaseDimRestrictions.ge(projection, min);
            } else {
                left = BaseDimRestrictions.gt(projection, min);
            }
        }
        Condition right = null;
        if (!checkIllegal(max)) {
            if (closeMax) {
                right = BaseDimRestrictions.le(projection, max);
            } else {
                right = BaseDimRestrictions.lt(projection, max);
            }
            right = BaseDimRestrictions.or(right, BaseDimRestrictions.isNull(projection));
        }
        if (left == null && right == null) {
            return BaseDimRestrictions.isTrue(projection);
        } else if (left == null) {
            return right;
        } else if (right == null) {
            return left;
        }
        return BaseDimRestrictions.and(left, right);
    }

    /**
     * The bound choice is flipped: a closed min picks lt and an open min le, a closed max gt and
     * an open max ge. Here the lower side carries isNull. For example, min 10 and max 20, both
     * closed, give or(or(lt 10, isNull), gt 20), and two rejected bounds give isFalse.
     */
    public static Condition createNumberNotBelongRangeCondition(Dimension projection, Double min, boolean isCloseMin, Double max, boolean isCloseMax) {
        Condition left = null;
        if (!checkIllegal(min)) {
            if (isCloseMin) {
                left = BaseDimRestrictions.lt(projection, min);
            } else {
                left = BaseDimRestrictions.le(projection, min);
            }
            left = BaseDimRestrictions.or(left, BaseDimRestrictions.isNull(projection));
        }
        Condition right = null;
        if (!checkIllegal(max)) {
            if (isCloseMax) {
                right = BaseDimRestrictions.gt(projection, max);
            } else {
                right = BaseDimRestrictions.ge(projection, max);
            }
        }

        if (left == null && right == null) {
            return BaseDimRestrictions.isFalse(projection);
        } else if (left == null) {
            return right;
        } else if (right == null) {
            return left;
        }
        return BaseDimRestrictions.or(left, right);
    }

    /**
     * 晚于
     *
     * @param projection  字段
     * @param time 值
     * @return 条件
     */
    public static Condition createDateAfterCondition(Dimension projection, Long time) {
        // Null gives TrueCondition. Otherwise the raw millisecond value goes into a Timestamp with
        // no DateFilterParseUtils adjustment, unlike the before condition.
        return null == time ? new TrueCondition(projection) : BaseDimRestrictions.ge(projection, new Timestamp(time));
    }

    /**
     * 早于
     *
     * @param projection  字段
     * @param time 值
     * @return 条件
     */
    public static Condition createDateBeforeCondition(Dimension projection, Long time) {
        // The bound is DateFilterParseUtils.getRightDateValue(time), paired with isNull through
        // or.
        return null == time ?
                new TrueCondition(projection) : BaseDimRestrictions.or(BaseDimRestrictions.isNull(projection), BaseDimRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(time)));
    }

    /**
     * 不等于
     * <p>
     * 这里不等于的年, 季度, 月, 日会区分条件, 获取的时间值也不一样
     *
     * @param projection  字段
     * @param filterValue 筛选值
     * @param group       字段类型
     * @return 条件
     */
    public static Condition createDateNotEqualsCondition(Dimension projection, Object filterValue, DateWidgetGroup.Type group) {
        // Null is tested with a plain null check here, while createDateEqualsCondition uses
        // NullUtils.isNull. A null value gives isTrue even though the operator is negated.
        return null == filterValue ?
                BaseDimRestrictions.isTrue(projection) : parseDateNotEqualCondition(projection, filterValue, group);
    }

    /**
     * YEAR, MONTH, WEEK_COUNT and WEEKDAY apply ne to an Int functionField, and WEEKDAY uses the
     * WEEK function. SEASON casts the value to Integer and DATE casts it to Long, so a value of
     * another class throws ClassCastException. Any other group returns null, and a null group
     * throws NullPointerException at the switch.
     */
    private static Condition parseDateNotEqualCondition(Dimension projection, Object filterValue, DateWidgetGroup.Type group) {
        switch (group) {
            case YEAR:
                return BaseDimRestrictions.ne(BaseDimensions.functionField(projection, BasicDisaggregateFunction.YEAR, Type.Int), filterValue);
            case MONTH:
                return BaseDimRestrictions.ne(BaseDimensions.functionField(projection, BasicDisaggregateFunction.MONTH, Type.Int), filterValue);
            case WEEK_COUNT:
                return BaseDimRestrictions.ne(BaseDimensions.functionField(projection, BasicDisaggregateFunction.WEEK_COUNT, Type.Int), filterValue);
            case WEEKDAY:
                return BaseDimRestrictions.ne(BaseDimensions.functionField(projection, BasicDisaggregateFunction.WEEK, Type.Int), filterValue);
            case SEASON:
                return parseSeasonNotEqualCondition(projection, (Integer) filterValue);
            case DATE:
                return parseYMDNotEqualCondition(projection, (Long) filterValue);
        }
        return null;
    }

    /**
     * The day window runs from getLeftDateValue to getRightDateValue of the same time. The result
     * is or(or(isNull, lt left), ge right), and among the not-equal branches only this one adds
     * isNull.
     */
    private static Condition parseYMDNotEqualCondition(Dimension projection, long time) {
        Timestamp leftValue = DateFilterParseUtils.getLeftDateValue(time);
        Timestamp rightValue = DateFilterParseUtils.getRightDateValue(time);
        Condition left = BaseDimRestrictions.or(BaseDimRestrictions.isNull(projection), BaseDimRestrictions.lt(projection, leftValue));
        Condition right = BaseDimRestrictions.ge(projection, rightValue);
        return BaseDimRestrictions.or(left, right);
    }

    /**
     * Season n becomes months 3n-2, 3n-1 and 3n: season 2 gives {4, 5, 6} and season 4 gives {10,
     * 11, 12}. These are matched with notIn against the MONTH function field.
     */
    private static Condition parseSeasonNotEqualCondition(Dimension projection, int season) {
        Object[] months = new Object[]{season * 3 - 2, season * 3 - 1, season * 3};
        return BaseDimRestrictions.notIn(BaseDimensions.functionField(projection, BasicDisaggregateFunction.MONTH, Type.Int), months);
    }

    /**
     * 等于
     *
     * @param projection  字段
     * @param filterValue 值
     * @param group       分组
     * @return 条件
     */
    public static Condition createDateEqualsCondition(Dimension projection, Object filterValue, DateWidgetGroup.Type group) {
        return NullUtils.isNull(filterValue) ? BaseDimRestrictions.isTrue(projection)
                : parseDateEqualCondition(projection, group, filterValue);
    }

    /**
     * Same dispatch, casts and null result as the not-equal version. It uses eq, in and an
     * and-window where that version uses ne, notIn and an or-window, and no branch here adds
     * isNull.
     */
    private static Condition parseDateEqualCondition(Dimension projection, DateWidgetGroup.Type group, Object value) {
        switch (group) {
            case YEAR:
                return BaseDimRestrictions.eq(BaseDimensions.functionField(projection, BasicDisaggregateFunction.YEAR, Type.Int), value);
            case MONTH:
                return BaseDimRestrictions.eq(BaseDimensions.functionField(projection, BasicDisaggregateFunction.MONTH, Type.Int), value);
            case WEEK_COUNT:
                return BaseDimRestrictions.eq(BaseDimensions.functionField(projection, BasicDisaggregateFunction.WEEK_COUNT, Type.Int), value);
            case WEEKDAY:
                return BaseDimRestrictions.eq(BaseDimensions.functionField(projection, BasicDisaggregateFunction.WEEK, Type.Int), value);
            case SEASON:
                return parseSeasonEqualCondition(projection, (Integer) value);
            case DATE:
                return parseYMDEqualCondition(projection, (Long) value);
        }
        return null;
    }

    /**
     * Same month arithmetic as the not-equal season case; for example, season 1 gives {1, 2, 3},
     * matched with in.
     */
    private static Condition parseSeasonEqualCondition(Dimension projection, int season) {
        Object[] months = new Object[]{season * 3 - 2, season * 3 - 1, season * 3};
        return BaseDimRestrictions.in(BaseDimensions.functionField(projection, BasicDisaggregateFunction.MONTH, Type.Int), months);
    }

    /**
     * Combines ge on getLeftDateValue with lt on getRightDateValue of the same time through and,
     * with no isNull branch.
     */
    private static Condition parseYMDEqualCondition(Dimension projection, Long longvalue) {
        Condition left = BaseDimRestrictions.ge(projection, DateFilterParseUtils.getLeftDateValue(longvalue));
        Condition right = BaseDimRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(longvalue));
        return BaseDimRestrictions.and(left, right);
    }

    /**
     * 在范围内
     *
     * @param projection  字段
     * @param start 起始值
     * @param end   结束值
     * @return 条件
     */
    public static Condition createDateBelongRangeCondition(Dimension projection, Long start, Long end) {
        // Both bounds are normalised first, and updateStart and updateEnd return null for a
        // missing bound.
        Long actualStart = updateStart(projection, start);
        Long actualEnd = updateEnd(projection, end);

        // A missing bound becomes isTrue so that and still gets two operands; with both bounds
        // missing the result is and(isTrue, isTrue).
        Condition left = null == actualStart ?
                BaseDimRestrictions.isTrue(projection) :
                BaseDimRestrictions.ge(projection, new Timestamp(actualStart));

        Condition right = null == actualEnd ?
                BaseDimRestrictions.isTrue(projection) :
                BaseDimRestrictions.lt(projection, new Timestamp(actualEnd));

        // 起始值不设置的时候, 应该也包括null值
        right = NullUtils.isNull(actualStart) && !NullUtils.isNull(actualEnd) ?
                BaseDimRestrictions.or(BaseDimRestrictions.isNull(projection), right) : right;
        return BaseDimRestrictions.and(left, right);
    }

    /**
     * Only a Type.Date dimension is adjusted. A start that isBeginningOfDay rejects is replaced by
     * getRightDateValue(start); a start at midnight, or any start on another type, is returned
     * unchanged.
     */
    private static Long updateStart(Dimension projection, Long start) {
        if (start == null) {
            return null;
        }
        Type type = projection.getType();
        if (Type.Date == type) {
            if (!isBeginningOfDay(start)) {
                return DateFilterParseUtils.getRightDateValue(start).getTime();
            }
        }
        return start;
    }

    /**
     * formatRight is applied to every end. For Type.Date dimensions that result is overwritten by
     * getRightDateValue computed from the original end.
     */
    private static Long updateEnd(Dimension projection, Long end) {
        if (end == null) {
            return null;
        }
        long actualEnd = DateFilterParseUtils.formatRight(end);

        Type type = projection.getType();
        if (Type.Date == type) {
            actualEnd = DateFilterParseUtils.getRightDateValue(end).getTime();
        }
        return actualEnd;
    }

    /**
     * Calendar.getInstance uses the default time zone. Only hour, minute and second are checked,
     * so 00:00:00.500 still counts as the beginning of the day.
     */
    private static boolean isBeginningOfDay(Long time) {
        if (time == null) {
            return false;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        return instance.get(Calendar.HOUR_OF_DAY) == 0
                && instance.get(Calendar.MINUTE) == 0
                && instance.get(Calendar.SECOND) == 0;
    }

    /**
     * 不在范围内
     *
     * @param projection  字段
     * @param start 起始值
     * @param end   结束值
     * @return 条件
     */
    public static Condition createDateNotBelongRangeCondition(Dimension projection, Long start, Long end) {
        // Uses the same normalisation as the range condition. A missing bound becomes
        // FalseCondition, and with both missing the result is the or of two FalseConditions. Only
        // the lower side carries isNull.
        Long actualStart = updateStart(projection, start);
        Long actualEnd = updateEnd(projection, end);
        Condition left = null == actualStart ?
                new FalseCondition(projection) :
                BaseDimRestrictions.or(BaseDimRestrictions.isNull(projection), BaseDimRestrictions.lt(projection, new Timestamp(actualStart)));
        Condition right = null == actualEnd ?
                new FalseCondition(projection) :
                BaseDimRestrictions.ge(projection, new Timestamp(actualEnd));
        return BaseDimRestrictions.or(left, right);
    }
}
