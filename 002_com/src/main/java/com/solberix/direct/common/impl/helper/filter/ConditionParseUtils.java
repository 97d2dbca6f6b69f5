/*
 * Builds filter conditions for string, number and date projections from raw filter values, one
 * public method per operator, each returning a Condition made through BaseRestrictions. A missing
 * or empty filter value becomes a constant condition instead of a comparison: true for inclusive
 * operators and false for their negated forms. Negated and upper-bound operators usually OR in an
 * is-null test, so rows with no value still pass. Date methods share private helpers that move
 * bounds to midnight through DateFilterParseUtils. Integer group codes send date comparisons to
 * the year, season, month, week or weekCount part of the projection.
 */
package com.solberix.direct.common.impl.helper.filter;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.utils.FilterValueIllegalCheckerTypeVisitor;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

public class ConditionParseUtils {

    /**
     * With a null list the result is constant: isTrue when type is 1 and isFalse otherwise. A
     * non-null list gives in for type 1 and notIn for any other type, and an empty non-null list
     * still reaches in or notIn with an empty array.
     */
    public static Condition createBelongCondition(Projection projection, List<Object> values, int type) {
        return null == values ? type == 1
                        ? BaseRestrictions.isTrue(projection)
                        : BaseRestrictions.isFalse(projection)
                : type == 1
                        ? BaseRestrictions.in(projection, values.toArray())
                        : BaseRestrictions.notIn(projection, values.toArray());
    }

    /**
     * Mirror of createBelongCondition with every branch swapped, so type 1 with values [a, b]
     * yields notIn(a, b), and a null list with type 1 yields isFalse.
     */
    public static Condition createNotBelongCondition(Projection projection, List<Object> values, int type) {
        return null == values ? type == 1
                        ? BaseRestrictions.isFalse(projection)
                        : BaseRestrictions.isTrue(projection)
                : type == 1
                        ? BaseRestrictions.notIn(projection, values.toArray())
                        : BaseRestrictions.in(projection, values.toArray());
    }

    /**
     * An empty prefix gives a constant false, because every string begins with the empty string.
     * Otherwise notBeginWith is OR-ed with isNull, so null values count as not beginning with the
     * prefix.
     */
    public static Condition createStringNotBeginWithCondition(Projection projection, String value) {
        if (StringUtils.isEmpty(value)) {
            return BaseRestrictions.isFalse(projection);
        }
        CompareCondition compareCondition = BaseRestrictions.notBeginWith(projection, value);
        NullCondition nullCondition = BaseRestrictions.isNull(projection);
        return BaseRestrictions.or(compareCondition, nullCondition);
    }

    /**
     * An empty prefix matches every row, so a constant true condition is returned instead of a
     * beginWith comparison.
     */
    public static Condition createStringBeginWithCondition(Projection projection, String filterValue) {
        return StringUtils.isEmpty(filterValue)
                ? BaseRestrictions.isTrue(projection)
                : BaseRestrictions.beginWith(projection, filterValue);
    }

    /**
     * Same empty-value rule as the begin-with form: an empty suffix gives isTrue.
     */
    public static Condition creatStringEndWithCondition(Projection projection, String filterValue) {
        return StringUtils.isEmpty(filterValue)
                ? BaseRestrictions.isTrue(projection)
                : BaseRestrictions.endWith(projection, filterValue);
    }

    /**
     * Negated suffix test: an empty suffix gives a constant false, otherwise the result is
     * notEndWith OR isNull, so null values pass.
     */
    public static Condition createStringNotEndWithCondition(Projection projection, String filterValue) {
        return StringUtils.isEmpty(filterValue)
                ? BaseRestrictions.isFalse(projection)
                : BaseRestrictions.or(
                        BaseRestrictions.notEndWith(projection, filterValue),
                        BaseRestrictions.isNull(projection));
    }

    public static Condition createStringNotNullCondition(Projection projection) {
        return BaseRestrictions.isStringNotNull(projection);
    }

    public static Condition createStringIsNullCondition(Projection projection) {
        return BaseRestrictions.isStringNull(projection);
    }

    /**
     * Empty search text matches every row and becomes isTrue.
     */
    public static Condition createStringContainCondition(Projection projection, String filterValue) {
        return StringUtils.isEmpty(filterValue)
                ? BaseRestrictions.isTrue(projection)
                : BaseRestrictions.contains(projection, filterValue);
    }

    /**
     * Same shape as createStringNotBeginWithCondition: empty text gives isFalse, otherwise the
     * result is notContains OR isNull.
     */
    public static Condition createStringNotContainCondition(Projection projection, String filterValue) {
        if (StringUtils.isEmpty(filterValue)) {
            return BaseRestrictions.isFalse(projection);
        }
        CompareCondition notContains = BaseRestrictions.notContains(projection, filterValue);
        NullCondition aNull = BaseRestrictions.isNull(projection);
        return BaseRestrictions.or(notContains, aNull);
    }

    /**
     * A null or empty list gives isTrue whatever the type. Otherwise type 1 goes to
     * FilterParseUtils.parseBelongValuesCondition and any other type to
     * parseNotBelongValuesCondition, each given the list returned by CollectionUtils.copy.
     */
    public static Condition createStringBelongCondition(Projection projection, List<String> filterValueList, int type) {
        if (CollectionUtils.isEmpty(filterValueList)) {
            return BaseRestrictions.isTrue(projection);
        }
        List<String> values = CollectionUtils.copy(filterValueList);
        return type == 1
                ? FilterParseUtils.parseBelongValuesCondition(projection, values)
                : FilterParseUtils.parseNotBelongValuesCondition(projection, values);
    }

    /**
     * Swapped form of createStringBelongCondition: an empty list gives isFalse, type 1 goes to the
     * not-belong parser and other types go to the belong parser.
     */
    public static Condition createStringNotBelongCondition(Projection projection, List<String> filterValueList, int type) {
        if (CollectionUtils.isEmpty(filterValueList)) {
            return BaseRestrictions.isFalse(projection);
        }
        List<String> values = CollectionUtils.copy(filterValueList);
        return type == 1
                ? FilterParseUtils.parseNotBelongValuesCondition(projection, values)
                : FilterParseUtils.parseBelongValuesCondition(projection, values);
    }

    /**
     * A bound rejected by checkIllegal gives isTrue. Otherwise isEqual picks le or lt, and the
     * comparison is OR-ed with isNull so null values pass. Example: 5.0 with isEqual false gives
     * isNull OR value < 5.0.
     */
    public static Condition createNumberSmallCondition(Projection projection, Double filterValue, boolean isEqual) {
        if (checkIllegal(filterValue)) {
            return BaseRestrictions.isTrue(projection);
        }
        Condition condition = isEqual ? BaseRestrictions.le(projection, filterValue) : BaseRestrictions.lt(projection, filterValue);
        return BaseRestrictions.or(BaseRestrictions.isNull(projection), condition);
    }

    /**
     * Rejects null, either infinity, and any value that NullUtils.isNull reports as null.
     */
    private static boolean checkIllegal(Double filterValue) {
        return null == filterValue
                || filterValue == Double.NEGATIVE_INFINITY
                || filterValue == Double.POSITIVE_INFINITY
                || NullUtils.isNull(filterValue.doubleValue());
    }

    /**
     * Uses the same checkIllegal guard, but unlike createNumberSmallCondition it does not OR in
     * isNull, so the result is a bare ge or gt.
     */
    public static Condition createNumberLargeCondition(Projection projection, Double filterValue, boolean isEqual) {
        if (checkIllegal(filterValue)) {
            return BaseRestrictions.isTrue(projection);
        }
        return isEqual ? BaseRestrictions.ge(projection, filterValue) : BaseRestrictions.gt(projection, filterValue);
    }

    /**
     * The FilterValueIllegalCheckerTypeVisitor result gates the filter: unless it reports true for
     * this type and value, the result is isFalse. A null value that passes becomes isNull. Any
     * other value is passed through FilterParseUtils.parseType with the projection type before eq.
     */
    public static Condition createNumberEqualsCondition(Projection projection, Double filterValue) {
        if (!isIllegal(projection, filterValue)) {
            return BaseRestrictions.isFalse(projection);
        }
        return null == filterValue ? BaseRestrictions.isNull(projection)
                : BaseRestrictions.eq(projection, FilterParseUtils.parseType(projection.getType(), filterValue));
    }

    /**
     * Counterpart of createNumberEqualsCondition. A value the visitor does not accept gives
     * isTrue, and a null value gives isNotNull. Otherwise rows that are null or differ from the
     * converted value pass.
     */
    public static Condition createNumberNotEqualsCondition(Projection projection, Double filterValue) {
        if (!isIllegal(projection, filterValue)) {
            return BaseRestrictions.isTrue(projection);
        }
        return null == filterValue
                ? BaseRestrictions.isNotNull(projection)
                : BaseRestrictions.or(
                        BaseRestrictions.isNull(projection),
                        BaseRestrictions.ne(projection, FilterParseUtils.parseType(projection.getType(), filterValue)));
    }

    /**
     * Visits the projection type with the value, and an empty visitor result counts as false
     * before CastUtils.toBoolean.
     */
    private static boolean isIllegal(Projection projection, Double filterValue) {
        return CastUtils.toBoolean(projection.getType().accept(new FilterValueIllegalCheckerTypeVisitor(filterValue)).orElse(false));
    }

    /**
     * Each bound is used only if checkIllegal accepts it, and only the upper side adds isNull.
     * Example: min 10 closed with max 20 open gives value >= 10 AND (value < 20 OR isNull). With
     * neither bound usable the result is isTrue, and with one bound that side is returned alone.
     */
    public static Condition createNumberBelongRangeCondition(Projection projection, Double min, boolean closeMin, Double max, boolean closeMax) {
        Condition left = null;
        if (!checkIllegal(min)) {
            if (closeMin) {
                left = BaseRestrictions.ge(projection, min);
            } else {
                left = BaseRestrictions.gt(projection, min);
            }
        }
        Condition right = null;
        if (!checkIllegal(max)) {
            if (closeMax) {
                right = BaseRestrictions.le(projection, max);
            } else {
                right = BaseRestrictions.lt(projection, max);
            }
            right = BaseRestrictions.or(right, BaseRestrictions.isNull(projection));
        }
        if (left == null && right == null) {
            return BaseRestrictions.isTrue(projection);
        } else if (left == null) {
            return right;
        } else if (right == null) {
            return left;
        }
        return BaseRestrictions.and(left, right);
    }

    /**
     * Complement of createNumberBelongRangeCondition, so a closed bound becomes a strict
     * comparison, an open bound becomes an inclusive one, and isNull moves to the lower side.
     * Example: min 10 and max 20, both closed, give (value < 10 OR isNull) OR value > 20. With
     * neither bound usable the result is isFalse.
     */
    public static Condition createNumberNotBelongRangeCondition(Projection projection, Double min, boolean isCloseMin, Double max, boolean isCloseMax) {
        Condition left = null;
        if (!checkIllegal(min)) {
            if (isCloseMin) {
                left = BaseRestrictions.lt(projection, min);
            } else {
                left = BaseRestrictions.le(projection, min);
            }
            left = BaseRestrictions.or(left, BaseRestrictions.isNull(projection));
        }
        Condition right = null;
        if (!checkIllegal(max)) {
            if (isCloseMax) {
                right = BaseRestrictions.gt(projection, max);
            } else {
                right = BaseRestrictions.ge(projection, max);
            }
        }


        if (left == null && right == null) {
            return BaseRestrictions.isFalse(projection);
        } else if (left == null) {
            return right;
        } else if (right == null) {
            return left;
        }

        return BaseRestrictions.or(left, right);
    }

    /**
     * A null time gives a TrueCondition. Otherwise values at or after the exact instant pass, with
     * no rounding to midnight.
     */
    public static Condition createDateAfterCondition(Projection projection, Long time) {
        return null == time
                ? new TrueCondition(projection)
                : BaseRestrictions.ge(projection, new Timestamp(time));
    }

    /**
     * The bound is the midnight after the day of time, taken from getRightDateValue, so the whole
     * day of time counts as before. Example: 09:30 on day D gives isNull OR value < 00:00 of day
     * D+1.
     */
    public static Condition createDateBeforeCondition(Projection projection, Long time) {
        return null == time
                ? new TrueCondition(projection)
                : BaseRestrictions.or(
                        BaseRestrictions.isNull(projection),
                        BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(time)));
    }

    /**
     * A null value gives isTrue. The group is unboxed to int for the dispatch, so it must be
     * non-null whenever the value is not.
     */
    public static Condition createDateNotEqualsCondition(Projection projection, Object filterValue, Integer group) {
        return null == filterValue
                ? BaseRestrictions.isTrue(projection)
                : parseDateNotEqualCondition(projection, filterValue, group);
    }

    /**
     * Group 5 compares whole days from a Long timestamp. Groups 6, 8, 9 and 12 compare the year,
     * month, week or weekCount part of a FieldProjection with the value, and group 7 reads the
     * value as an Integer season. Any other group returns null.
     */
    private static Condition parseDateNotEqualCondition(Projection projection, Object filterValue, int group) {
        switch (group) {
            case 5:
                return parseYMDNotEqualCondition(projection, (Long) filterValue);
            case 6:
                return BaseRestrictions.ne(BaseProjections.year((FieldProjection) projection), filterValue);
            case 7:
                return parseSeasonNotEqualCondition(projection, (Integer) filterValue);
            case 8:
                return BaseRestrictions.ne(BaseProjections.month((FieldProjection) projection), filterValue);
            case 9:
                return BaseRestrictions.ne(BaseProjections.week((FieldProjection) projection), filterValue);
            case 12:
                return BaseRestrictions.ne(BaseProjections.weekCount((FieldProjection) projection), filterValue);
        }
        return null;
    }

    /**
     * Keeps rows outside the day of time: null, before that day's midnight, or at or after the
     * next midnight.
     */
    private static Condition parseYMDNotEqualCondition(Projection projection, long time) {
        Timestamp leftValue = DateFilterParseUtils.getLeftDateValue(time);
        Timestamp rightValue = DateFilterParseUtils.getRightDateValue(time);
        Condition left = BaseRestrictions.or(
                BaseRestrictions.isNull(projection),
                BaseRestrictions.lt(projection, leftValue));
        Condition right = BaseRestrictions.ge(projection, rightValue);
        return BaseRestrictions.or(left, right);
    }

    /**
     * Season n maps to months 3n-2 through 3n, so season 2 gives months 4, 5 and 6, which notIn
     * excludes on the month part.
     */
    private static Condition parseSeasonNotEqualCondition(Projection projection, int season) {
        Object[] months = new Object[]{season * 3 - 2, season * 3 - 1, season * 3};
        return BaseRestrictions.notIn(BaseProjections.month((FieldProjection) projection), months);
    }

    /**
     * Tests emptiness with NullUtils.isNull, while the not-equals form tests only for null. The
     * group must be non-null whenever the value is present.
     */
    public static Condition createDateEqualsCondition(Projection projection, Object filterValue, Integer group) {
        return NullUtils.isNull(filterValue)
                ? BaseRestrictions.isTrue(projection)
                : parseDateEqualCondition(projection, group, filterValue);
    }

    /**
     * Same group dispatch as parseDateNotEqualCondition with eq in place of ne. Here year, month,
     * week and weekCount cast to DisaggregateProjection, while season casts to FieldProjection.
     */
    private static Condition parseDateEqualCondition(Projection projection, int group, Object value) {
        switch (group) {
            case 5:
                return parseYMDEqualCondition(projection, (Long) value);
            case 6:
                return BaseRestrictions.eq(BaseProjections.year((DisaggregateProjection) projection), value);
            case 7:
                return parseSeasonEqualCondition(projection, (Integer) value);
            case 8:
                return BaseRestrictions.eq(BaseProjections.month((DisaggregateProjection) projection), value);
            case 9:
                return BaseRestrictions.eq(BaseProjections.week((DisaggregateProjection) projection), value);
            case 12:
                return BaseRestrictions.eq(BaseProjections.weekCount((DisaggregateProjection) projection), value);
        }
        return null;
    }

    /**
     * Season n becomes in on months 3n-2, 3n-1 and 3n, so season 4 gives 10, 11 and 12.
     */
    private static Condition parseSeasonEqualCondition(Projection projection, int season) {
        Object[] months = new Object[]{season * 3 - 2, season * 3 - 1, season * 3};
        return BaseRestrictions.in(BaseProjections.month((FieldProjection) projection), months);
    }

    /**
     * Half-open day range from that day's midnight, inclusive, to the next midnight, exclusive, so
     * every instant within the day matches.
     */
    private static Condition parseYMDEqualCondition(Projection projection, Long longvalue) {
        Condition left = BaseRestrictions.ge(projection, DateFilterParseUtils.getLeftDateValue(longvalue));
        Condition right = BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(longvalue));
        return BaseRestrictions.and(left, right);
    }


    /**
     * Bounds are first adjusted by updateStart and updateEnd, then the lower bound uses ge and the
     * upper uses lt, and a missing bound becomes isTrue. Null values pass only when start is
     * missing and end is present.
     */
    public static Condition createDateBelongRangeCondition(Projection projection, Long start, Long end) {

        Long actualStart = updateStart(projection, start);
        Long actualEnd = updateEnd(projection, end);
        Condition left = null == actualStart ? BaseRestrictions.isTrue(projection) :
                BaseRestrictions.ge(projection, new Timestamp(actualStart));
        Condition right = null == actualEnd ? BaseRestrictions.isTrue(projection)
                : BaseRestrictions.lt(projection, new Timestamp(actualEnd));
        right = NullUtils.isNull(actualStart) && !NullUtils.isNull(actualEnd)
                ? BaseRestrictions.or(BaseRestrictions.isNull(projection), right) : right;
        return BaseRestrictions.and(left, right);
    }

    //当为Date类型且 start 不是当天 00:00:00 时（如 20180101 12:00:00）需要变为 20180102 00:00:00
    private static Long updateStart(Projection projection, Long start) {
        if (start == null) {
            return null;
        }
        // A Date-typed start that is not at midnight moves to the next midnight, so a day counts
        // only if the range covers it from its start. Other types and starts already at midnight
        // pass unchanged.
        Type type = projection.getType();
        if (Type.Date == type && !isBeginningOfDay(start)) {
            return DateFilterParseUtils.getRightDateValue(start).getTime();
        }
        return start;
    }

    //type不为date时 end 加 1 毫秒
    //type为date时 end 变为次日 00:00:00
    private static Long updateEnd(Projection projection, Long end) {
        if (end == null) {
            return null;
        }
        // The 1 ms added by formatRight lets the later lt comparison still include the end instant
        // itself. For Date type this value is replaced by the midnight after end, which brings in
        // the whole end day.
        long actualEnd = DateFilterParseUtils.formatRight(end);
        Type type = projection.getType();
        if (Type.Date == type) {
            actualEnd = DateFilterParseUtils.getRightDateValue(end).getTime();
        }
        return actualEnd;
    }

    //判断 时间戳是否为 xxxx年xx月xx日 00:00:00
    private static boolean isBeginningOfDay(Long time) {
        // Hour, minute and second are read in the default Calendar time zone and milliseconds are
        // ignored, so a time 500 ms after midnight still counts as the start of a day.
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
     * Complement of createDateBelongRangeCondition with the same bound adjustment: values before
     * actualStart or null, or values at or after actualEnd. A missing bound contributes a
     * FalseCondition, so with both bounds missing nothing matches.
     */
    public static Condition createDateNotBelongRangeCondition(Projection projection, Long start, Long end) {
        Long actualStart = updateStart(projection, start);
        Long actualEnd = updateEnd(projection, end);
        Condition left = null == actualStart ? new FalseCondition(projection) : BaseRestrictions.or(
                BaseRestrictions.isNull(projection),
                BaseRestrictions.lt(projection, new Timestamp(actualStart)));
        Condition right = null == actualEnd ? new FalseCondition(projection) :
                BaseRestrictions.ge(projection, new Timestamp(actualEnd));
        return BaseRestrictions.or(left, right);
    }
}
