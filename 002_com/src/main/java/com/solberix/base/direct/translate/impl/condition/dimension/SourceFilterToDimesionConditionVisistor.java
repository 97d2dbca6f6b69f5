/*
 * Builds the Condition for one source filter against the dimension given at construction,
 * returning empty for filter kinds it does not translate, such as the date range, date equality
 * and numeric comparison filters. Empty results become null for the caller and are dropped there.
 * Empty filter values follow one rule: positive string matches and belong filters match everything
 * through isTrue, their negated forms match nothing through isFalse. For belong-style filters a
 * type of 1 keeps the filter's own sense and any other value inverts it.
 */
package com.solberix.base.direct.translate.impl.condition.dimension;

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
import com.solberix.base.direct.impl.parser.filter.DateFilterParseUtils;
import com.solberix.base.direct.translate.impl.condition.FilterParseHelper;
import com.solberix.constant.Type;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.List;
import java.util.Optional;

public class SourceFilterToDimesionConditionVisistor implements DirectSourceFilterVisitor<Optional<Condition>> {

    /**
     * The dimension every condition in this visitor is built on, fixed for the visitor's lifetime.
     */
    private Dimension group;

    public SourceFilterToDimesionConditionVisistor(Dimension group) {
        this.group = group;
    }

    @Override
    public Optional<Condition> visit(BelongFilter directBelongFilter) {
        // Generic belong filters are not translated here; only the date and string belong filters
        // below produce conditions.
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(NotBelongFilter directNotBelongFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BottomNFilter directBottomNFilter) {
        Integer n = directBottomNFilter.getN();
        // A null N yields no condition; otherwise the bottom N rows of the dimension are kept.
        return NullUtils.isNull(n) ? Optional.empty() : Optional.of(BaseDimRestrictions.bottomN(group, n, false));
    }

    @Override
    public Optional<Condition> visit(DateAfterFilter directDateAfterFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateBeforeFilter directDateBeforeFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateBelongFilter directDateBelongFilter) {
        // Filter values are turned into date values according to the filter's own group setting;
        // an empty result matches every row.
        List<Object> list = DateFilterParseUtils.getDateValueList(directDateBelongFilter.getFilterValueList(), directDateBelongFilter.getGroup());
        if (CollectionUtils.isEmpty(list)) {
            return Optional.of(BaseDimRestrictions.isTrue(group));
        }
        // Type 1 keeps rows whose value is in the list, any other type keeps rows not in it.
        Condition condition = CompareUtils.isEqual(directDateBelongFilter.getType(), 1) ? BaseDimRestrictions.in(group, list.toArray()) : BaseDimRestrictions.notIn(group, list.toArray());
        return Optional.of(condition);
    }

    @Override
    public Optional<Condition> visit(DateBelongRangeFilter directDateBelongRangeFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateEqualFilter directDateEqualFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateNotBelongFilter directDateNotBelongFilter) {
        // Mirrors the date belong case, but an empty value list matches no row.
        List<Object> list = DateFilterParseUtils.getDateValueList(directDateNotBelongFilter.getFilterValueList(), directDateNotBelongFilter.getGroup());
        if (CollectionUtils.isEmpty(list)) {
            return Optional.of(BaseDimRestrictions.isFalse(group));
        }
        // Type 1 here means the negated sense: notIn, and in for any other type.
        Condition condition = CompareUtils.isEqual(directDateNotBelongFilter.getType(), 1) ? BaseDimRestrictions.notIn(group, list.toArray()) : BaseDimRestrictions.in(group, list.toArray());
        return Optional.of(condition);
    }

    @Override
    public Optional<Condition> visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateNotEqualFilter directDateNotEqualFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(FalseFilter directFalseFilter) {
        // Matches no row of the dimension.
        return Optional.of(BaseDimRestrictions.isFalse(group));
    }

    @Override
    public Optional<Condition> visit(NotNullFilter directNotNullFilter) {
        return Optional.of(BaseDimRestrictions.isNotNull(group));
    }

    @Override
    public Optional<Condition> visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(NumberEqualFilter directNumberEqualFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(IsNullFilter directIsNullFilter) {
        return Optional.of(BaseDimRestrictions.isNull(group));
    }

    @Override
    public Optional<Condition> visit(NumberLargeFilter directNumberLargeFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
        // isClose selects the inclusive comparison: less than or equal to the average instead of
        // strictly less.
        if (directNumberLessThanAvgFilter.isClose()) {
            return Optional.of(BaseDimRestrictions.leAvg(group));
        } else {
            return Optional.of(BaseDimRestrictions.ltAvg(group));
        }
    }

    @Override
    public Optional<Condition> visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
        // isClose selects greater than or equal to the average, otherwise strictly greater.
        if (directNumberLargeThanAvgFilter.isClose()) {
            return Optional.of(BaseDimRestrictions.geAvg(group));
        } else {
            return Optional.of(BaseDimRestrictions.gtAvg(group));
        }
    }

    @Override
    public Optional<Condition> visit(TrueFilter directTrueFilter) {
        // Matches every row of the dimension.
        return Optional.of(BaseDimRestrictions.isTrue(group));
    }

    @Override
    public Optional<Condition> visit(TopNFilter directTopNFilter) {
        // A null N yields no condition; otherwise the top N rows are kept.
        Integer n = directTopNFilter.getN();
        return NullUtils.isNull(n) ? Optional.empty() : Optional.of(BaseDimRestrictions.topN(group, n, false));
    }

    @Override
    public Optional<Condition> visit(StringNotNullFilter directStringNotNullFilter) {
        // String-typed dimensions use the string-specific not-null check; every other type falls
        // back to the plain null check.
        if (CompareUtils.isEqual(group.getType(), Type.String)) {
            return Optional.of(BaseDimRestrictions.isStringNotNull(group));
        }
        return Optional.of(BaseDimRestrictions.isNotNull(group));
    }

    @Override
    public Optional<Condition> visit(StringNotEndWithFilter directStringNotEndWithFilter) {
        String notEndWith = directStringNotEndWithFilter.getFilterValue();
        // An empty value matches nothing. Otherwise null rows are OR-ed in, so for value "x" a
        // null row is kept and "ax" is excluded.
        return Optional.of(StringUtils.isEmpty(notEndWith) ? BaseDimRestrictions.isFalse(group) :
                BaseDimRestrictions.or(BaseDimRestrictions.notEndWith(group, notEndWith), BaseDimRestrictions.isNull(group)));
    }

    @Override
    public Optional<Condition> visit(StringNotContainFilter directStringNotContainFilter) {
        String value = directStringNotContainFilter.getFilterValue();
        // Same shape as not-end-with: an empty value matches nothing, and null rows are kept
        // alongside rows not containing the value.
        return Optional.of(StringUtils.isEmpty(value) ? BaseDimRestrictions.isFalse(group) :
                BaseDimRestrictions.or(BaseDimRestrictions.notContains(group, value), BaseDimRestrictions.isNull(group)));
    }

    @Override
    public Optional<Condition> visit(StringNotBelongFilter directStringNotBelongFilter) {
        List<String> list = directStringNotBelongFilter.getFilterValueList();
        // An empty exclusion list matches no row.
        if (CollectionUtils.isEmpty(list)) {
            return Optional.of(BaseDimRestrictions.isFalse(group));
        }
        // Type 1 builds the not-belong condition from the list; any other type builds the belong
        // condition instead.
        Condition condition = CompareUtils.isEqual(directStringNotBelongFilter.getType(), 1) ?
                FilterParseHelper.parseNotBelongValuesCondition(group, list) : FilterParseHelper.parseBelongValuesCondition(group, list);
        return Optional.of(condition);
    }

    @Override
    public Optional<Condition> visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
        String value = directStringNotBeginWithFilter.getFilterValue();
        // An empty prefix matches nothing; otherwise rows not starting with the value and null
        // rows are kept.
        return Optional.of(StringUtils.isEmpty(value) ? BaseDimRestrictions.isFalse(group) :
                BaseDimRestrictions.or(BaseDimRestrictions.notBeginWith(group, value), BaseDimRestrictions.isNull(group)));
    }

    @Override
    public Optional<Condition> visit(StringIsNullFilter directStringIsNullFilter) {
        // String-typed dimensions use the string-specific null check; other types use the plain
        // one.
        if (CompareUtils.isEqual(group.getType(), Type.String)) {
            return Optional.of(BaseDimRestrictions.isStringNull(group));
        }
        return Optional.of(BaseDimRestrictions.isNull(group));
    }

    @Override
    public Optional<Condition> visit(StringEndWithFilter directStringEndWithFilter) {
        String value = directStringEndWithFilter.getFilterValue();
        // An empty suffix matches every row instead of building an endWith on an empty value.
        return Optional.of(StringUtils.isEmpty(value) ? BaseDimRestrictions.isTrue(group) : BaseDimRestrictions.endWith(group, value));
    }

    @Override
    public Optional<Condition> visit(StringContainFilter directStringContainFilter) {
        String filterValue = directStringContainFilter.getFilterValue();
        // An empty search value matches every row.
        return Optional.of(StringUtils.isEmpty(filterValue) ? BaseDimRestrictions.isTrue(group) : BaseDimRestrictions.contains(group, filterValue));
    }

    @Override
    public Optional<Condition> visit(StringBelongFilter directStringBelongFilter) {
        List<String> list = directStringBelongFilter.getFilterValueList();
        // An empty value list matches every row, the opposite of the not-belong case.
        if (CollectionUtils.isEmpty(list)) {
            return Optional.of(BaseDimRestrictions.isTrue(group));
        }
        // Type 1 builds the belong condition; any other type builds not-belong.
        Condition condition = CompareUtils.isEqual(directStringBelongFilter.getType(), 1) ?
                FilterParseHelper.parseBelongValuesCondition(group, list) : FilterParseHelper.parseNotBelongValuesCondition(group, list);
        return Optional.of(condition);
    }

    @Override
    public Optional<Condition> visit(StringBeginWithFilter directStringBeginWithFilter) {
        String value = directStringBeginWithFilter.getFilterValue();
        // An empty prefix matches every row.
        return Optional.of(StringUtils.isEmpty(value) ? BaseDimRestrictions.isTrue(group) : BaseDimRestrictions.beginWith(group, value));
    }

    @Override
    public Optional<Condition> visit(NumberLessFilter directNumberLessFilter) {
        // Numeric less-than filters are not translated against this dimension and yield no
        // condition.
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(NumberNotEqualFilter directNumberNotEqualFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
        return Optional.empty();
    }
}
