/*
 * Translates widget filter objects into query conditions on one dimension, which is fixed when the
 * visitor is constructed and used by every visit method. Each visit reads the filter's values,
 * picks a restriction from BaseDimRestrictions and wraps it in an Optional. Date equality and
 * inequality go through private static helpers that switch on the filter's date group. A missing
 * or empty filter value usually becomes the isTrue or isFalse condition instead of a comparison.
 * Only the TopN and BottomN visits can return an empty Optional.
 */
package com.solberix.base.direct.translate.impl.condition.details;

import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.base.api.widget.filter.BelongFilter;
import com.solberix.base.api.widget.filter.BottomNFilter;
import com.solberix.base.api.widget.filter.DateAfterFilter;
import com.solberix.base.api.widget.filter.DateBeforeFilter;
import com.solberix.base.api.widget.filter.DateBelongFilter;
import com.solberix.base.api.widget.filter.DateBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateEqualFilter;
import com.solberix.base.api.widget.filter.DateNotBelongFilter;
import com.solberix.base.api.widget.filter.DateNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateNotEqualFilter;
import com.solberix.base.api.widget.filter.DirectSourceFilterVisitor;
import com.solberix.base.api.widget.filter.FalseFilter;
import com.solberix.base.api.widget.filter.IsNullFilter;
import com.solberix.base.api.widget.filter.NotBelongFilter;
import com.solberix.base.api.widget.filter.NotNullFilter;
import com.solberix.base.api.widget.filter.NumberBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberEqualFilter;
import com.solberix.base.api.widget.filter.NumberLargeFilter;
import com.solberix.base.api.widget.filter.NumberLargeThanAvgFilter;
import com.solberix.base.api.widget.filter.NumberLessFilter;
import com.solberix.base.api.widget.filter.NumberLessThanAvgFilter;
import com.solberix.base.api.widget.filter.NumberNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberNotEqualFilter;
import com.solberix.base.api.widget.filter.StringBeginWithFilter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.StringContainFilter;
import com.solberix.base.api.widget.filter.StringEndWithFilter;
import com.solberix.base.api.widget.filter.StringIsNullFilter;
import com.solberix.base.api.widget.filter.StringNotBeginWithFilter;
import com.solberix.base.api.widget.filter.StringNotBelongFilter;
import com.solberix.base.api.widget.filter.StringNotContainFilter;
import com.solberix.base.api.widget.filter.StringNotEndWithFilter;
import com.solberix.base.api.widget.filter.StringNotNullFilter;
import com.solberix.base.api.widget.filter.TopNFilter;
import com.solberix.base.api.widget.filter.TrueFilter;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.direct.impl.parser.filter.DateFilterParseUtils;
import com.solberix.base.direct.translate.impl.condition.FilterParseHelper;
import com.solberix.constant.Type;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.condition.TrueCondition;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;
import java.util.Optional;

/**
 * 明细表的筛选条件，visitor只传入维度。
 */
public class SourceFilterToDetailConditionVisitor implements DirectSourceFilterVisitor<Optional<Condition>> {

    /**
     * 原字段
     */
    private Dimension dimension;
    /**
     * true 如果有自定义分组。false 没自定义分组
     */
    private boolean hasCustomGroup;

    /**
     * 明细表专用，构造器传入维度
     */
    public SourceFilterToDetailConditionVisitor(Dimension dimension) {
        // hasCustomGroup is set to false here and is not reassigned anywhere in this class, so the
        // string null checks always take the type from the dimension itself.
        this.dimension = dimension;
        this.hasCustomGroup = false;
    }


    @Override
    public Optional<Condition> visit(BelongFilter directBelongFilter) {
        // Type 1 selects the positive reading and any other value selects the negated one: for
        // example, type 1 with values [a, b] gives in(a, b), while type 0 gives notIn(a, b).
        int type = directBelongFilter.getType();
        List<Object> value = directBelongFilter.getFilterValueList();
        Condition condition;
        if (value == null) {
            //此时如果type==1则是为全选.如果type=0为全不选
            condition = (type == 1) ? BaseDimRestrictions.isTrue(dimension) : BaseDimRestrictions.isFalse(dimension);
        } else {
            // Only a null list takes the isTrue/isFalse branch above; an empty but non-null list
            // still reaches in or notIn, with an empty array.
            condition = (type == 1) ? BaseDimRestrictions.in(dimension, value.toArray()) : BaseDimRestrictions.notIn(dimension, value.toArray());
        }
        return Optional.of(condition);
    }

    @Override
    public Optional<Condition> visit(NotBelongFilter directNotBelongFilter) {
        // Same shape as the BelongFilter visit with every outcome swapped, so type 1 with values
        // [a, b] gives notIn(a, b).
        int type = directNotBelongFilter.getType();
        List<Object> value = directNotBelongFilter.getFilterValueList();
        Condition condition;
        if (value == null) {
            //notBelongFilter的逻辑是反的: type==1时为isFalse, 否则为isTrue
            condition = (type == 1) ? BaseDimRestrictions.isFalse(dimension) : BaseDimRestrictions.isTrue(dimension);
        } else {
            condition = (type == 1) ? BaseDimRestrictions.notIn(dimension, value.toArray()) : BaseDimRestrictions.in(dimension, value.toArray());
        }
        return Optional.of(condition);
    }

    @Override
    public Optional<Condition> visit(BottomNFilter directBottomNFilter) {
        // A null n is the only case in this class that yields Optional.empty() rather than a
        // condition, so callers must treat an absent result as "no restriction built".
        Integer n = directBottomNFilter.getN();
        return NullUtils.isNull(n) ? Optional.empty() : Optional.of(BaseDimRestrictions.bottomN(dimension, n, true));
    }

    @Override
    public Optional<Condition> visit(DateAfterFilter directDateAfterFilter) {
        // The bound is a java.sql.Time built from the filter's millisecond value, whereas the
        // range filters below wrap their bounds in Timestamp; a null time turns into a
        // TrueCondition on the dimension.
        return Optional.of(directDateAfterFilter.getTime() == null ?
                new TrueCondition(dimension) : BaseDimRestrictions.ge(dimension, new Time(directDateAfterFilter.getTime())));
    }

    @Override
    public Optional<Condition> visit(DateBeforeFilter directDateBeforeFilter) {
        // Rows whose date is null are kept through the isNull branch. The upper bound comes from
        // getRightDateValue, the same helper parseYMDEqualCondition uses as its exclusive end.
        return Optional.of(null == directDateBeforeFilter.getTime() ?
                new TrueCondition(dimension) :
                BaseDimRestrictions.or(BaseDimRestrictions.isNull(dimension),
                        BaseDimRestrictions.lt(dimension, DateFilterParseUtils.getRightDateValue(directDateBeforeFilter.getTime()))));
    }

    @Override
    public Optional<Condition> visit(DateBelongFilter directDateBelongFilter) {
        // The raw values are converted according to the date group before comparison; if the
        // conversion leaves nothing, the filter falls back to isTrue.
        List<Object> list = DateFilterParseUtils.getDateValueList(directDateBelongFilter.getFilterValueList(), directDateBelongFilter.getGroup());
        if (CollectionUtils.isEmpty(list)) {
            return Optional.of(BaseDimRestrictions.isTrue(dimension));
        }
        // CompareUtils.isEqual compares the filter type with 1; type 1 gives in, and any other
        // type, null included, gives notIn.
        Condition condition = CompareUtils.isEqual(directDateBelongFilter.getType(), 1) ? BaseDimRestrictions.in(dimension, list.toArray()) : BaseDimRestrictions.notIn(dimension, list.toArray());
        return Optional.of(condition);
    }


    @Override
    public Optional<Condition> visit(final DateBelongRangeFilter directDateBelongRangeFilter) {
        // Both ends are first adjusted against the dimension by FilterParseHelper, and a null
        // result means that side is unbounded and becomes isTrue.
        Long actualStart = FilterParseHelper.updateStart(dimension, directDateBelongRangeFilter.getStart());
        Long actualEnd = FilterParseHelper.updateEnd(dimension, directDateBelongRangeFilter.getEnd());
        Condition left = null == actualStart ? BaseDimRestrictions.isTrue(dimension) : BaseDimRestrictions.ge(dimension, new Timestamp(actualStart));
        Condition right = null == actualEnd ? BaseDimRestrictions.isTrue(dimension) : BaseDimRestrictions.lt(dimension, new Timestamp(actualEnd));

        //当时间段小范围为空，大范围不为空的时候的情况
        if (NullUtils.isNull(actualStart) && !NullUtils.isNull(actualEnd)) {
            // With only an end bound, rows whose date is null also pass; with only a start bound,
            // nulls are not added.
            right = BaseDimRestrictions.or(BaseDimRestrictions.isNull(dimension), right);
        }
        // Start is inclusive and end exclusive, so start 1000 and end 2000 give ge(1000) and
        // lt(2000); if both are null, the result is isTrue AND isTrue.
        return Optional.of(BaseDimRestrictions.and(left, right));
    }

    @Override
    public Optional<Condition> visit(DateEqualFilter directDateEqualFilter) {
        // A null value means no restriction and gives isTrue; otherwise the comparison depends on
        // the group.
        return Optional.of(NullUtils.isNull(directDateEqualFilter.getFilterValue()) ?
                BaseDimRestrictions.isTrue(dimension) : parseDateEqualCondition(dimension, directDateEqualFilter.getGroup(), directDateEqualFilter.getFilterValue()));
    }

    private static Condition parseDateEqualCondition(Dimension dimension, DateWidgetGroup.Type group, Object value) {
        // Each integer group compares a function field of type Int derived from the dimension. A
        // null group throws NullPointerException in the switch.
        switch (group) {
            case YEAR:
                return BaseDimRestrictions.eq(BaseDimensions.functionField(dimension, BasicDisaggregateFunction.YEAR, Type.Int), value);
            case MONTH:
                return BaseDimRestrictions.eq(BaseDimensions.functionField(dimension, BasicDisaggregateFunction.MONTH, Type.Int), value);
            case WEEK_COUNT:
                return BaseDimRestrictions.eq(BaseDimensions.functionField(dimension, BasicDisaggregateFunction.WEEK_COUNT, Type.Int), value);
            case WEEKDAY:  /*注意,设计中的周表示星期几  week表示一年的第几周*/
                return BaseDimRestrictions.eq(BaseDimensions.functionField(dimension, BasicDisaggregateFunction.WEEK, Type.Int), value);
            case SEASON:
                // The value must be an Integer here for the int cast to succeed; any other boxed
                // type throws ClassCastException.
                return parseSeasonEqualCondition(dimension, (int) value);
            case DATE:
                // For DATE, the value must be a Long holding the day's time; it is expanded into a
                // range rather than compared directly.
                return parseYMDEqualCondition(dimension, (long) value);
            default:
                // Any other group returns null, and the visit method then passes it to
                // Optional.of, which throws NullPointerException.
                return null;
        }
    }

    private static Condition parseDateNotEqualCondition(Dimension dimension, DateWidgetGroup.Type group, Object value) {
        switch (group) {
            case YEAR:
                return BaseDimRestrictions.ne(
                        BaseDimensions.functionField(
                                dimension,
                                BasicDisaggregateFunction.YEAR,
                                Type.Int
                        ),
                        value);
            case MONTH:
                return BaseDimRestrictions.ne(BaseDimensions.functionField(dimension, BasicDisaggregateFunction.MONTH, Type.Int), value);
            case WEEK_COUNT:
                return BaseDimRestrictions.ne(BaseDimensions.functionField(dimension, BasicDisaggregateFunction.WEEK_COUNT, Type.Int), value);
            case WEEKDAY:  /*注意,设计中的周表示星期几  week表示一年的第几周*/
                return BaseDimRestrictions.ne(BaseDimensions.functionField(dimension, BasicDisaggregateFunction.WEEK, Type.Int), value);
            case SEASON:
                // Same int requirement on value as the SEASON case of parseDateEqualCondition.
                return parseSeasonNotEqualCondition(dimension, (int) value);
            case DATE:
                // Same Long requirement on value as the DATE case of parseDateEqualCondition.
                return parseYMDNotEqualCondition(dimension, (long) value);
            default:
                // As in parseDateEqualCondition, an unmatched group returns null, which
                // Optional.of in the caller rejects.
                return null;
        }
    }


    /**
     * 季度=翻译成月才能用
     */
    private static Condition parseSeasonEqualCondition(Dimension dimension, int season) {
        // A season number maps to its three months: season 2 gives months 4, 5 and 6, and season 4
        // gives 10, 11 and 12. No range check is made, so season 0 gives -2, -1 and 0.
        Object[] months = new Object[]{season * 3 - 2, season * 3 - 1, season * 3};
        return BaseDimRestrictions.in(BaseDimensions.functionField(dimension, BasicDisaggregateFunction.MONTH, Type.Int), months);
    }

    /**
     * 年月日筛选
     */
    private static Condition parseYMDEqualCondition(Dimension dimension, Long longvalue) {
        // The day is matched as a half-open interval, from the left value inclusive to the right
        // value exclusive, both derived from the same long.
        Condition left = BaseDimRestrictions.ge(dimension, DateFilterParseUtils.getLeftDateValue(longvalue));
        Condition right = BaseDimRestrictions.lt(dimension, DateFilterParseUtils.getRightDateValue(longvalue));
        return BaseDimRestrictions.and(new Condition[]{left, right});
    }

    /**
     * 季度 != 翻译成月才能用
     */
    private static Condition parseSeasonNotEqualCondition(Dimension dimension, int season) {
        // Same season-to-months mapping as parseSeasonEqualCondition, negated with notIn, so
        // season 1 excludes months 1, 2 and 3.
        Object[] months = new Object[]{season * 3 - 2, season * 3 - 1, season * 3};
        return BaseDimRestrictions.notIn(BaseDimensions.functionField(dimension, BasicDisaggregateFunction.MONTH, Type.Int), months);
    }


    /**
     * 年月日筛选
     * id 不等于 80000=>翻译成 id<80000 或 id>80000
     */
    private static Condition parseYMDNotEqualCondition(Dimension dimension, Long time) {

        // These are the same two bounds parseYMDEqualCondition uses, so the two helpers split
        // every non-null value exactly between them.
        Timestamp leftValue = DateFilterParseUtils.getLeftDateValue(time);
        Timestamp rightValue = DateFilterParseUtils.getRightDateValue(time);

        // Null dates count as "not equal", so they are kept together with the dates before the
        // interval.
        Condition left = BaseDimRestrictions.or(BaseDimRestrictions.isNull(dimension), BaseDimRestrictions.lt(dimension, leftValue));
        Condition right = BaseDimRestrictions.ge(dimension, rightValue);

        // The right side is inclusive of the right bound, mirroring the exclusive upper limit of
        // the equal case.
        return BaseDimRestrictions.or(left, right);
    }

    @Override
    public Optional<Condition> visit(DateNotBelongFilter directDateNotBelongFilter) {
        // Values are converted by group as in the DateBelongFilter visit, but an empty result
        // gives isFalse instead of isTrue.
        List<Object> list = DateFilterParseUtils.getDateValueList(directDateNotBelongFilter.getFilterValueList(), directDateNotBelongFilter.getGroup());
        if (CollectionUtils.isEmpty(list)) {
            return Optional.of(BaseDimRestrictions.isFalse(dimension));
        }
        // Type 1 gives notIn and any other type gives in, the reverse of the DateBelongFilter
        // visit.
        Condition condition = CompareUtils.isEqual(directDateNotBelongFilter.getType(), 1) ? BaseDimRestrictions.notIn(dimension, list.toArray()) : BaseDimRestrictions.in(dimension, list.toArray());
        return Optional.of(condition);

    }

    @Override
    public Optional<Condition> visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
        Long actualStart = FilterParseHelper.updateStart(dimension, directDateNotBelongRangeFilter.getStart());
        Long actualEnd = FilterParseHelper.updateEnd(dimension, directDateNotBelongRangeFilter.getEnd());
        //此处为了兼容日期周期不为空，但上下范围某个值为空的情况
        Condition left = null == actualStart ? BaseDimRestrictions.isFalse(dimension) : BaseDimRestrictions.lt(dimension, new Timestamp(actualStart));
        // A missing side becomes isFalse, so it adds nothing to the OR; if both sides are missing,
        // the result is isFalse OR isFalse. Nulls are not added here, unlike the DateBeforeFilter
        // visit.
        Condition right = null == actualEnd ? BaseDimRestrictions.isFalse(dimension) : BaseDimRestrictions.ge(dimension, new Timestamp(actualEnd));
        // Start 1000 and end 2000 give lt(1000) OR ge(2000), the complement of the belong-range
        // interval [1000, 2000).
        return Optional.of(BaseDimRestrictions.or(left, right));
    }


    @Override
    public Optional<Condition> visit(DateNotEqualFilter directDateNotEqualFilter) {
        // A null value gives isTrue, the same as in the equal case, rather than isFalse.
        return Optional.of(NullUtils.isNull(directDateNotEqualFilter.getFilterValue())
                ? BaseDimRestrictions.isTrue(dimension) : parseDateNotEqualCondition(dimension
                , directDateNotEqualFilter.getGroup(), directDateNotEqualFilter.getFilterValue()));
    }

    @Override
    public Optional<Condition> visit(FalseFilter directFalseFilter) {
        return Optional.of(BaseDimRestrictions.isFalse(dimension));
    }

    @Override
    public Optional<Condition> visit(NotNullFilter directNotNullFilter) {
        return Optional.of(BaseDimRestrictions.isNotNull(dimension));
    }

    @Override
    public Optional<Condition> visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
        // Each side stays null when its bound is missing or infinite, and the checks below pick
        // the result from which sides were built.
        Condition left = null, right = null;

        Double min = directNumberBelongRangeFilter.getMin();
        // A null or negative-infinity min adds no lower bound; isCloseMin chooses between ge and
        // gt.
        if (!checkIllegalLeft(min)) {
            if (directNumberBelongRangeFilter.isCloseMin()) {
                left = BaseDimRestrictions.ge(dimension, min);
            } else {
                left = BaseDimRestrictions.gt(dimension, min);
            }
        }
        Double max = directNumberBelongRangeFilter.getMax();
        // A null or positive-infinity max adds no upper bound; isCloseMax chooses between le and
        // lt.
        if (!checkIllegalRight(max)) {
            if (directNumberBelongRangeFilter.isCloseMax()) {
                right = BaseDimRestrictions.le(dimension, max);
            } else {
                right = BaseDimRestrictions.lt(dimension, max);
            }
        }

        // Min null and max +∞ leave no bound at all, so the filter becomes isTrue.
        if (left == null && right == null) {
            return Optional.of(BaseDimRestrictions.isTrue(dimension));
        }

        if (left == null) {
            return Optional.of(right);
        }

        if (right == null) {
            return Optional.of(left);
        }
        // Min 5 closed and max 10 open give ge(5) AND lt(10); with max +∞, only ge(5) is returned.
        return Optional.of(BaseDimRestrictions.and(left, right));
    }

    @Override
    public Optional<Condition> visit(NumberEqualFilter directNumberEqualFilter) {
        Double filterValue = directNumberEqualFilter.getFilterValue();
        // A null number is read as "equals null" and matches through isNull rather than an eq
        // comparison.
        return Optional.of(NullUtils.isNull(filterValue)
                ? BaseDimRestrictions.isNull(dimension)
                : BaseDimRestrictions.eq(dimension, filterValue));
    }

    @Override
    public Optional<Condition> visit(IsNullFilter directIsNullFilter) {
        return Optional.of(BaseDimRestrictions.isNull(dimension));
    }

    @Override
    public Optional<Condition> visit(NumberLargeFilter directNumberLargeFilter) {
        final Double value = directNumberLargeFilter.getFilterValue();
        // The null or negative-infinity check lets a blank or unbounded lower limit become isTrue;
        // isEqual then selects ge over gt.
        if (checkIllegalLeft(value)) {
            return Optional.of(BaseDimRestrictions.isTrue(dimension));
        }
        return Optional.of(directNumberLargeFilter.isEqual() ? BaseDimRestrictions.ge(dimension, value) : BaseDimRestrictions.gt(dimension, value));
    }

    @Override
    public Optional<Condition> visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
        // isClose selects the inclusive comparison against the average; the average itself is
        // computed inside the restriction, not here.
        if (directNumberLessThanAvgFilter.isClose()) {
            return Optional.of(BaseDimRestrictions.leAvg(dimension));
        }
        return Optional.of(BaseDimRestrictions.ltAvg(dimension));
    }

    @Override
    public Optional<Condition> visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
        // Mirrors the less-than-average visit: isClose gives geAvg and otherwise gtAvg.
        if (directNumberLargeThanAvgFilter.isClose()) {
            return Optional.of(BaseDimRestrictions.geAvg(dimension));
        }
        return Optional.of(BaseDimRestrictions.gtAvg(dimension));
    }

    @Override
    public Optional<Condition> visit(TrueFilter directTrueFilter) {
        return Optional.of(BaseDimRestrictions.isTrue(dimension));
    }

    @Override
    public Optional<Condition> visit(TopNFilter directTopNFilter) {
        Integer n = directTopNFilter.getN();
        // As with BottomN, a null n produces Optional.empty().
        return NullUtils.isNull(n) ? Optional.empty() : Optional.of(BaseDimRestrictions.topN(dimension, n, true));
    }

    @Override
    public Optional<Condition> visit(StringNotNullFilter directStringNotNullFilter) {
        // The string-specific not-null restriction is used only for String dimensions (or when
        // hasCustomGroup is set); other types use the plain isNotNull.
        final Type type = hasCustomGroup ? Type.String : dimension.getType();
        if (CompareUtils.isEqual(type, Type.String)) {
            return Optional.of(BaseDimRestrictions.isStringNotNull(dimension));
        }
        return Optional.of(BaseDimRestrictions.isNotNull(dimension));
    }

    @Override
    public Optional<Condition> visit(StringNotEndWithFilter directStringNotEndWithFilter) {
        final String notEndWith = directStringNotEndWithFilter.getFilterValue();
        // An empty suffix gives isFalse. Otherwise null values are kept alongside those not ending
        // with the suffix, the same pattern the other negative string filters follow.
        return Optional.of(StringUtils.isEmpty(notEndWith)
                ? BaseDimRestrictions.isFalse(dimension)
                : BaseDimRestrictions.or(BaseDimRestrictions.notEndWith(dimension, notEndWith), BaseDimRestrictions.isNull(dimension)));
    }

    @Override
    public Optional<Condition> visit(StringNotContainFilter directStringNotContainFilter) {
        final String value = directStringNotContainFilter.getFilterValue();
        // An empty value gives isFalse, and nulls pass together with values that do not contain
        // the text.
        return Optional.of(StringUtils.isEmpty(value)
                ? BaseDimRestrictions.isFalse(dimension)
                : BaseDimRestrictions.or(BaseDimRestrictions.notContains(dimension, value), BaseDimRestrictions.isNull(dimension)));
    }

    @Override
    public Optional<Condition> visit(StringNotBelongFilter directStringNotBelongFilter) {
        final List<String> list = directStringNotBelongFilter.getFilterValueList();
        // An empty or null list gives isFalse, matching the DateNotBelongFilter visit.
        if (CollectionUtils.isEmpty(list)) {
            return Optional.of(BaseDimRestrictions.isFalse(dimension));
        }
        // Type 1 gives the not-belong condition and any other type gives the belong condition; how
        // nulls are handled is decided inside FilterParseHelper.
        final Condition condition = CompareUtils.isEqual(directStringNotBelongFilter.getType(), 1)
                ? FilterParseHelper.parseNotBelongValuesCondition(dimension, list)
                : FilterParseHelper.parseBelongValuesCondition(dimension, list);
        return Optional.of(condition);
    }

    @Override
    public Optional<Condition> visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
        final String value = directStringNotBeginWithFilter.getFilterValue();
        // An empty prefix gives isFalse, and nulls pass with values that do not start with the
        // prefix.
        return Optional.of(StringUtils.isEmpty(value) ? BaseDimRestrictions.isFalse(dimension)
                : BaseDimRestrictions.or(BaseDimRestrictions.notBeginWith(dimension, value), BaseDimRestrictions.isNull(dimension)));
    }

    @Override
    public Optional<Condition> visit(StringIsNullFilter directStringIsNullFilter) {
        // Same type choice as the StringNotNullFilter visit, so String dimensions get the
        // string-specific null check.
        final Type type = hasCustomGroup ? Type.String : dimension.getType();
        if (CompareUtils.isEqual(type, Type.String)) {
            return Optional.of(BaseDimRestrictions.isStringNull(dimension));
        }
        return Optional.of(BaseDimRestrictions.isNull(dimension));
    }

    @Override
    public Optional<Condition> visit(StringEndWithFilter directStringEndWithFilter) {
        final String value = directStringEndWithFilter.getFilterValue();
        // The positive string filters treat an empty value as no restriction and return isTrue,
        // the opposite of their negated counterparts.
        return Optional.of(StringUtils.isEmpty(value) ? BaseDimRestrictions.isTrue(dimension) : BaseDimRestrictions.endWith(dimension, value));
    }

    @Override
    public Optional<Condition> visit(StringContainFilter directStringContainFilter) {
        final String filterValue = directStringContainFilter.getFilterValue();
        // An empty search text gives isTrue; otherwise contains is applied with no extra null
        // branch.
        return Optional.of(StringUtils.isEmpty(filterValue)
                ? BaseDimRestrictions.isTrue(dimension)
                : BaseDimRestrictions.contains(dimension, filterValue));
    }

    @Override
    public Optional<Condition> visit(StringBelongFilter directStringBelongFilter) {
        final List<String> list = directStringBelongFilter.getFilterValueList();
        // An empty or null list gives isTrue, the reverse of the StringNotBelongFilter visit.
        if (CollectionUtils.isEmpty(list)) {
            return Optional.of(BaseDimRestrictions.isTrue(dimension));
        }
        // Type 1 gives the belong condition and any other type gives the not-belong condition,
        // mirroring the StringNotBelongFilter visit.
        final Condition condition = CompareUtils.isEqual(directStringBelongFilter.getType(), 1)
                ? FilterParseHelper.parseBelongValuesCondition(dimension, list)
                : FilterParseHelper.parseNotBelongValuesCondition(dimension, list);
        return Optional.of(condition);
    }

    @Override
    public Optional<Condition> visit(StringBeginWithFilter directStringBeginWithFilter) {
        final String value = directStringBeginWithFilter.getFilterValue();
        // An empty prefix gives isTrue; otherwise beginWith is applied directly.
        return Optional.of(StringUtils.isEmpty(value)
                ? BaseDimRestrictions.isTrue(dimension)
                : BaseDimRestrictions.beginWith(dimension, value));
    }

    @Override
    public Optional<Condition> visit(NumberLessFilter directNumberLessFilter) {
        final Double value = directNumberLessFilter.getFilterValue();
        // A null or positive-infinity limit gives isTrue; isEqual then selects le over lt.
        if (checkIllegalRight(value)) {
            return Optional.of(BaseDimRestrictions.isTrue(dimension));
        }
        return Optional.of(directNumberLessFilter.isEqual()
                ? BaseDimRestrictions.le(dimension, value) : BaseDimRestrictions.lt(dimension, value));

    }

    @Override
    public Optional<Condition> visit(NumberNotEqualFilter directNumberNotEqualFilter) {
        final Double filterValue = directNumberNotEqualFilter.getFilterValue();
        // A null number gives isNotNull, the counterpart of the isNull produced by the
        // NumberEqualFilter visit.
        return Optional.of(NullUtils.isNull(filterValue)
                ? BaseDimRestrictions.isNotNull(dimension)
                : BaseDimRestrictions.ne(dimension, filterValue));
    }

    @Override
    public Optional<Condition> visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
        Condition left = null;
        Condition right = null;
        final Double min = directNumberNotBelongRangeFilter.getMin();
        if (!checkIllegalLeft(min)) {
            if (directNumberNotBelongRangeFilter.isCloseMin()) {
                // Closed and open are inverted relative to the belong range: a closed min of 10
                // excludes 10 itself, so the outside part is lt(10), while an open min gives
                // le(10).
                left = BaseDimRestrictions.lt(dimension, min);
            } else {
                left = BaseDimRestrictions.le(dimension, min);
            }
        }
        final Double max = directNumberNotBelongRangeFilter.getMax();
        if (!checkIllegalRight(max)) {
            if (directNumberNotBelongRangeFilter.isCloseMax()) {
                // A closed max of 20 gives gt(20), and an open max gives ge(20).
                right = BaseDimRestrictions.gt(dimension, max);
            } else {
                right = BaseDimRestrictions.ge(dimension, max);
            }
        }
        // With both bounds missing or infinite, nothing lies outside the range, so the filter
        // becomes isFalse.
        if (left == null && right == null) {
            return Optional.of(BaseDimRestrictions.isFalse(dimension));
        }
        if (left == null) {
            return Optional.of(right);
        }

        if (right == null) {
            return Optional.of(left);
        }
        // Min 10 and max 20, both closed, give lt(10) OR gt(20).
        return Optional.of(BaseDimRestrictions.or(left, right));

    }

    private boolean checkIllegalLeft(final Double filterValue) {
        // The null check runs first, so a null Double is never unboxed for the infinity
        // comparison.
        return NullUtils.isNull(filterValue) || filterValue == Double.NEGATIVE_INFINITY;
    }

    private boolean checkIllegalRight(final Double filterValue) {
        // Same null-first order as checkIllegalLeft, with positive infinity treated as an
        // unbounded upper limit.
        return NullUtils.isNull(filterValue) || filterValue == Double.POSITIVE_INFINITY;
    }
}
