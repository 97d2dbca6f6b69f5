/*
 * Static factories that build criterion Conditions for tree, string, number and date filters on a
 * given projection. A recurring rule is how a missing or unusable filter value is handled:
 * positive filters fall back to an isTrue condition and negated filters to an isFalse condition.
 * Many negated or upper-bound forms OR in isNull(projection), so that rows with no value survive
 * them. Date filters either pick a derived year, month, week or season projection by group, or
 * widen a timestamp into bounds computed by DateFilterParseUtils. Callers only choose the factory;
 * no state is kept between calls.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.utils.FilterValueIllegalCheckerTypeVisitor;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

@SuppressWarnings("Duplicates")
public class ConditionParseUtils {
    //tree
    public static Condition createBelongCondition(Projection projection, List<Object> values, int type) {
        // A type of 1 keeps the "belong" meaning, and any other int inverts it. The overload below
        // uses the same switch in the opposite direction.
        return type == 1 ? createBelongCondition(projection, values) : createNotBelongCondition(projection, values);
    }

    public static Condition createNotBelongCondition(Projection projection, List<Object> values, int type) {
        return type == 1 ? createNotBelongCondition(projection, values) : createBelongCondition(projection, values);
    }

    public static Condition createBelongCondition(Projection projection, List<Object> values) {
        // A null list means no selection at all, so the filter passes everything; an empty,
        // non-null list goes on to in() with no values.
        if (null == values) {
            return BaseRestrictions.isTrue(projection);
        }
        // A null entry cannot sit inside in(), so it is split out. For example, [a, null, b]
        // becomes or(isNull(p), in(p, [a, b])).
        if (values.contains(null)) {
            List<Object> noNullValues = values.stream().filter(Objects::nonNull).collect(Collectors.toList());
            return BaseRestrictions.or(BaseRestrictions.isNull(projection), BaseRestrictions.in(projection, noNullValues.toArray()));
        }
        return BaseRestrictions.in(projection, values.toArray());
    }

    public static Condition createNotBelongCondition(Projection projection, List<Object> values) {
        if (null == values) {
            return BaseRestrictions.isFalse(projection);
        }
        // This mirrors the belong case. For example, [a, null] becomes and(isNotNull(p), notIn(p,
        // [a])), which excludes rows with no value as well as a.
        if (values.contains(null)) {
            List<Object> noNullValues = values.stream().filter(Objects::nonNull).collect(Collectors.toList());
            return BaseRestrictions.and(BaseRestrictions.isNotNull(projection), BaseRestrictions.notIn(projection, noNullValues.toArray()));
        }
        return BaseRestrictions.notIn(projection, values.toArray());
    }

    //string
    public static Condition createStringNotBeginWithCondition(Projection projection, String value) {
        // With no prefix to exclude, the negated filter matches nothing. Otherwise rows with a
        // null value are kept by the OR with isNull.
        if (StringUtils.isEmpty(value)) {
            return BaseRestrictions.isFalse(projection);
        }
        CompareCondition compareCondition = BaseRestrictions.notBeginWith(projection, value);
        NullCondition nullCondition = BaseRestrictions.isNull(projection);
        return BaseRestrictions.or(compareCondition, nullCondition);
    }

    public static Condition createStringBeginWithCondition(Projection projection, String filterValue) {
        // The positive string filters (begin, end, contain) treat an empty value as "no filter"
        // and return isTrue; their negated forms return isFalse.
        return StringUtils.isEmpty(filterValue) ? BaseRestrictions.isTrue(projection) : BaseRestrictions.beginWith(projection, filterValue);
    }

    public static Condition creatStringEndWithCondition(Projection projection, String filterValue) {
        return StringUtils.isEmpty(filterValue) ? BaseRestrictions.isTrue(projection) : BaseRestrictions.endWith(projection, filterValue);
    }

    public static Condition createStringNotEndWithCondition(Projection projection, String filterValue) {
        // As with the other negated string forms, rows with a null value are kept alongside those
        // that fail the suffix test.
        return StringUtils.isEmpty(filterValue) ? BaseRestrictions.isFalse(projection) : BaseRestrictions.or(BaseRestrictions.notEndWith(projection, filterValue), BaseRestrictions.isNull(projection));
    }

    public static Condition createStringNotNullCondition(Projection projection) {
        // String-typed projections get the string-specific null check; every other type uses the
        // generic isNotNull/isNull.
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            return BaseRestrictions.isStringNotNull(projection);
        }
        return BaseRestrictions.isNotNull(projection);
    }

    public static Condition createStringIsNullCondition(Projection projection) {
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            return BaseRestrictions.isStringNull(projection);
        }
        return BaseRestrictions.isNull(projection);
    }

    public static Condition createStringContainCondition(Projection projection, String filterValue) {
        return StringUtils.isEmpty(filterValue) ? BaseRestrictions.isTrue(projection) : BaseRestrictions.contains(projection, filterValue);
    }

    public static Condition createStringNotContainCondition(Projection projection, String filterValue) {
        if (StringUtils.isEmpty(filterValue)) {
            return BaseRestrictions.isFalse(projection);
        }
        CompareCondition notContains = BaseRestrictions.notContains(projection, filterValue);
        NullCondition aNull = BaseRestrictions.isNull(projection);
        return BaseRestrictions.or(notContains, aNull);
    }

    public static Condition createStringBelongCondition(Projection projection, List<String> filterValueList, int type) {
        // An empty or null value list passes everything for "belong", while the "not belong" form
        // below returns isFalse. In both, type 1 keeps the named meaning and any other value swaps
        // it.
        if (CollectionUtils.isEmpty(filterValueList)) {
            return BaseRestrictions.isTrue(projection);
        }
        List<String> values = CollectionUtils.copy(filterValueList);
        return type == 1 ? FilterParseUtils.parseBelongValuesCondition(projection, values) : FilterParseUtils.parseNotBelongValuesCondition(projection, values);
    }

    public static Condition createStringNotBelongCondition(Projection projection, List<String> filterValueList, int type) {
        if (CollectionUtils.isEmpty(filterValueList)) {
            return BaseRestrictions.isFalse(projection);
        }
        List<String> values = CollectionUtils.copy(filterValueList);
        return type == 1 ? FilterParseUtils.parseNotBelongValuesCondition(projection, values) : FilterParseUtils.parseBelongValuesCondition(projection, values);
    }

    //number
    public static Condition createNumberSmallCondition(Projection projection, Double filterValue, boolean isEqual) {
        // An unusable bound (null, infinite, or a null marker per NullUtils) disables the filter
        // instead of comparing against it.
        if (checkIllegal(filterValue)) {
            return BaseRestrictions.isTrue(projection);
        }
        Condition condition = isEqual ? BaseRestrictions.le(projection, filterValue) : BaseRestrictions.lt(projection, filterValue);
        // In a "smaller than" filter, rows with no value count as matches; "larger than" below
        // does not add this OR, so nulls are excluded there.
        return BaseRestrictions.or(BaseRestrictions.isNull(projection), condition);
    }

    private static boolean checkIllegal(Double filterValue) {
        // Comparing boxed Doubles with == against the infinity constants unboxes filterValue. The
        // null test runs first, so that unboxing never sees null.
        return null == filterValue || filterValue == Double.NEGATIVE_INFINITY || filterValue == Double.POSITIVE_INFINITY || NullUtils.isNull(filterValue.doubleValue());
    }

    public static Condition createNumberLargeCondition(Projection projection, Double filterValue, boolean isEqual) {
        if (checkIllegal(filterValue)) {
            return BaseRestrictions.isTrue(projection);
        }
        return isEqual ? BaseRestrictions.ge(projection, filterValue) : BaseRestrictions.gt(projection, filterValue);
    }

    public static Condition createNumberEqualsCondition(Projection projection, Double filterValue) {
        // The result of the type visitor decides the path. When it is not true, or the visitor
        // yields nothing (orElse(false)), "equals" returns isFalse and "not equals" returns
        // isTrue.
        if (!isIllegal(projection, filterValue)) {
            return BaseRestrictions.isFalse(projection);
        }
        // A null value that gets past the type check becomes an isNull test; any other value is
        // first converted to the projection's type by FilterParseUtils.parseType.
        return null == filterValue ? BaseRestrictions.isNull(projection) : BaseRestrictions.eq(projection, FilterParseUtils.parseType(projection.getType(), filterValue));
    }

    public static Condition createNumberNotEqualsCondition(Projection projection, Double filterValue) {
        if (!isIllegal(projection, filterValue)) {
            return BaseRestrictions.isTrue(projection);
        }
        // A non-null value keeps rows with a null value as well as those that differ; a null value
        // means "has any value".
        return null == filterValue ? BaseRestrictions.isNotNull(projection) :
                BaseRestrictions.or(
                        BaseRestrictions.isNull(projection),
                        BaseRestrictions.ne(projection, FilterParseUtils.parseType(projection.getType(), filterValue)));
    }

    private static boolean isIllegal(Projection projection, Double filterValue) {
        return CastUtils.toBoolean(projection.getType().accept(new FilterValueIllegalCheckerTypeVisitor(filterValue)).orElse(false));
    }

    public static Condition createNumberBelongRangeCondition(Projection projection, Double min, boolean closeMin, Double max, boolean closeMax) {
        // Each bound is optional. A bound rejected by checkIllegal is treated as absent, and if
        // both are absent the result is isTrue.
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
            // Only the upper bound admits null rows. With both bounds present, and(ge min, or(le
            // max, isNull)) still drops nulls. For example, min=1 closed and max=5 open gives
            // and(ge 1, or(lt 5, isNull)).
            right = BaseRestrictions.or(right, BaseRestrictions.isNull(projection));
        }
        if (left == null && right == null) {
            return BaseRestrictions.isTrue(projection);
        } else if (left == null) {
            return right;
        } else if (right == null) {
            return left;
        } else {
            return BaseRestrictions.and(left, right);
        }
    }

    public static Condition createNumberNotBelongRangeCondition(Projection projection, Double min, boolean isCloseMin, Double max, boolean isCloseMax) {
        Condition left = null;
        if (!checkIllegal(min)) {
            if (isCloseMin) {
                // The comparison is the complement of the bound: a closed min excludes values at
                // min, so outside means lt; an open min means le.
                left = BaseRestrictions.lt(projection, min);
            } else {
                left = BaseRestrictions.le(projection, min);
            }
            // Rows with a null value count as outside the range, but only when a min bound exists.
            // With only a max, the result is just gt/ge max.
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
        // When neither bound is usable, "not in range" matches nothing. Otherwise either side
        // alone, or their OR, is returned.
        if (left == null && right == null) {
            return BaseRestrictions.isFalse(projection);
        } else if (left == null) {
            return right;
        } else if (right == null) {
            return left;
        } else {
            return BaseRestrictions.or(left, right);
        }
    }

    //date
    public static Condition createDateAfterCondition(Projection projection, Long time) {
        // The "after" filter includes the given instant itself (ge) and excludes rows with a null
        // value.
        return null == time ? new TrueCondition(projection) : BaseRestrictions.ge(projection, new Timestamp(time));
    }

    public static Condition createDateBeforeCondition(Projection projection, Long time) {

        // The "before" filter compares against getRightDateValue(time), not the raw time, and
        // keeps rows with a null value.
        return null == time ? new TrueCondition(projection) : BaseRestrictions.or(BaseRestrictions.isNull(projection),
                BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(time)));
    }

    public static Condition createDateNotEqualsCondition(Projection projection, Object filterValue, DateWidgetGroup.Type group) {
        return null == filterValue ? BaseRestrictions.isTrue(projection) : parseDateNotEqualCondition(projection, filterValue, group);
    }

    private static Condition parseDateNotEqualCondition(Projection projection, Object filterValue, DateWidgetGroup.Type group) {
        // The value's runtime type must match the group. SEASON unboxes it as Integer and DATE as
        // Long, and any other type fails with ClassCastException. Groups not listed here return
        // null.
        switch (group) {
            case YEAR:
                return BaseRestrictions.ne(BaseProjections.year((FieldProjection) projection), filterValue);
            case MONTH:
                return BaseRestrictions.ne(BaseProjections.month((FieldProjection) projection), filterValue);
            case WEEK_COUNT:
                return BaseRestrictions.ne(BaseProjections.weekCount((FieldProjection) projection), filterValue);
            case WEEKDAY:
                return BaseRestrictions.ne(BaseProjections.week((FieldProjection) projection), filterValue);
            case SEASON:
                return parseSeasonNotEqualCondition(projection, (int) filterValue);
            case DATE:
                return parseYMDNotEqualCondition(projection, (long) filterValue);
            default:
                return null;
        }
    }

    private static Condition parseYMDNotEqualCondition(Projection projection, long time) {
        Timestamp leftValue = DateFilterParseUtils.getLeftDateValue(time);
        Timestamp rightValue = DateFilterParseUtils.getRightDateValue(time);
        Condition left = BaseRestrictions.or(BaseRestrictions.isNull(projection), BaseRestrictions.lt(projection, leftValue));
        Condition right = BaseRestrictions.ge(projection, rightValue);
        return BaseRestrictions.or(left, right);
    }

    private static Condition parseSeasonNotEqualCondition(Projection projection, int season) {
        // Quarters map to consecutive months; season 2 gives months 4, 5 and 6, which are then
        // excluded from the month projection.
        Object[] months = {
                season * 3 - 2,
                season * 3 - 1,
                season * 3
        };
        return BaseRestrictions.notIn(BaseProjections.month((FieldProjection) projection), months);
    }

    public static Condition createDateEqualsCondition(Projection projection, Object filterValue, DateWidgetGroup.Type group) {
        // Unlike the not-equals form, which tests for a plain null, this uses NullUtils.isNull, so
        // the library's null markers also disable the filter.
        return NullUtils.isNull(filterValue) ? BaseRestrictions.isTrue(projection) : parseDateEqualCondition(projection, group, filterValue);
    }

    private static Condition parseDateEqualCondition(Projection projection, DateWidgetGroup.Type group, Object value) {
        // These branches cast to DisaggregateProjection, while the season helper casts to
        // FieldProjection. The projection must satisfy whichever cast its group reaches.
        switch (group) {
            case YEAR:
                return BaseRestrictions.eq(BaseProjections.year((DisaggregateProjection) projection), value);
            case MONTH:
                return BaseRestrictions.eq(BaseProjections.month((DisaggregateProjection) projection), value);
            case WEEK_COUNT:
                return BaseRestrictions.eq(BaseProjections.weekCount((DisaggregateProjection) projection), value);
            case WEEKDAY:
                return BaseRestrictions.eq(BaseProjections.week((DisaggregateProjection) projection), value);
            case SEASON:
                return parseSeasonEqualCondition(projection, (int) value);
            case DATE:
                return parseYMDEqualCondition(projection, (long) value);
            default:
                return null;
        }
    }

    private static Condition parseSeasonEqualCondition(Projection projection, int season) {
        Object[] months = {
                season * 3 - 2,
                season * 3 - 1,
                season * 3
        };
        return BaseRestrictions.in(BaseProjections.month((FieldProjection) projection), months);
    }

    private static Condition parseYMDEqualCondition(Projection projection, Long longvalue) {
        // Matches the half-open interval [left, right) from DateFilterParseUtils. The not-equals
        // form above is its exact complement plus rows with a null value.
        Condition left = BaseRestrictions.ge(projection, DateFilterParseUtils.getLeftDateValue(longvalue));
        Condition right = BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(longvalue));
        return BaseRestrictions.and(left, right);
    }

    public static Condition createDateBelongRangeCondition(Projection projection, Long start, Long end) {
        // Both ends are normalised before use, and a null end stays null so that side becomes
        // isTrue.
        Long actualStart = updateStart(projection, start);
        Long actualEnd = updateEnd(projection, end);
        Condition left = null == actualStart ? BaseRestrictions.isTrue(projection) : BaseRestrictions.ge(projection, new Timestamp(actualStart));
        Condition right = null == actualEnd ? BaseRestrictions.isTrue(projection) : BaseRestrictions.lt(projection, new Timestamp(actualEnd));
        // with only an end bound, null values are also kept
        right = NullUtils.isNull(actualStart) && !NullUtils.isNull(actualEnd) ? BaseRestrictions.or(BaseRestrictions.isNull(projection), right) : right;
        return BaseRestrictions.and(left, right);
    }

    /**
     * Only Date-typed projections are adjusted. A start that is not at 00:00:00 is moved to
     * getRightDateValue(start), so the range starts at that bound rather than part-way into a day.
     */
    private static Long updateStart(Projection projection, Long start) {
        if (start == null) {
            return null;
        }
        Type type = projection.getType();
        if (Type.Date == type && !isBeginningOfDay(start)) {
            return DateFilterParseUtils.getRightDateValue(start).getTime();
        }
        return start;
    }

    private static Long updateEnd(Projection projection, Long end) {
        if (end == null) {
            return null;
        }
        // Every end passes through formatRight, but for Date-typed projections that value is
        // replaced by getRightDateValue(end). The end is then used as an exclusive upper bound.
        long actualEnd = DateFilterParseUtils.formatRight(end);
        Type type = projection.getType();
        if (Type.Date == type) {
            actualEnd = DateFilterParseUtils.getRightDateValue(end).getTime();
        }
        return actualEnd;
    }

    private static boolean isBeginningOfDay(Long time) {
        if (time == null) {
            return false;
        }
        // Uses the JVM default time zone and ignores milliseconds. A null time gives false, though
        // updateStart never passes null here.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        return instance.get(Calendar.HOUR_OF_DAY) == 0 && instance.get(Calendar.MINUTE) == 0 && instance.get(Calendar.SECOND) == 0;
    }

    public static Condition createDateNotBelongRangeCondition(Projection projection, Long start, Long end) {
        Long actualStart = updateStart(projection, start);
        Long actualEnd = updateEnd(projection, end);
        // An absent side becomes a FalseCondition, so with both sides absent the OR matches
        // nothing. Rows with a null value fall on the "before start" side only when a start
        // exists.
        Condition left = null == actualStart ? new FalseCondition(projection) : BaseRestrictions.or(BaseRestrictions.isNull(projection), BaseRestrictions.lt(projection, new Timestamp(actualStart)));
        Condition right = null == actualEnd ? new FalseCondition(projection) : BaseRestrictions.ge(projection, new Timestamp(actualEnd));
        return BaseRestrictions.or(left, right);
    }
}
