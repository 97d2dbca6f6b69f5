/*
 * Turns a widget filter into an optional condition on the single dimension held by the instance.
 * The top-level visit methods handle composite and formula filters by returning empty. A
 * SourceFilter is dispatched a second time through an anonymous DirectSourceFilterVisitor, which
 * maps each concrete filter kind either to a BIRestrictions condition on biDimension or to empty.
 * Both fields are set only in the constructors and are read by every inner visit, so
 * hasCustomGroup changes how null checks and belong lists are built for the instance's whole life.
 * An empty result means the filter adds no condition on this dimension.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIRestrictions;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.base.api.widget.filter.AndFilter;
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
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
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
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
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
import com.solberix.constant.Type;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.List;
import java.util.Optional;

/**
 * Each visit reads the two fields and builds a new condition, and no method assigns them after
 * construction, so one instance can handle several filters on the same dimension in turn.
 */
public class FilterToDimensionConditionVisitor implements FilterVisitor<Optional<BIDimensionCondition>> {
    /**
     * 过滤的字段定义
     */
    private BIDimension biDimension;

    /**
     * When true, null and not-null checks use the string form whatever the projection's type, and
     * the flag is passed to FilterParseUtils when belong or not-belong value lists are turned into
     * conditions.
     */
    private boolean hasCustomGroup;

    /**
     * Both arguments are stored as given; nothing is checked here, so a null dimension only fails
     * later, when a visit method uses it.
     */
    public FilterToDimensionConditionVisitor(BIDimension biDimension, boolean hasCustomGroup) {
        this.biDimension = biDimension;
        this.hasCustomGroup = hasCustomGroup;
    }

    /**
     * With no custom group, null checks follow the type reported by the dimension's projection.
     */
    public FilterToDimensionConditionVisitor(BIDimension biDimension) {
        this.biDimension = biDimension;
        this.hasCustomGroup = false;
    }

    /**
     * An AND of filters is not turned into one dimension condition here, so it adds nothing.
     */
    @Override
    public Optional<BIDimensionCondition> visit(AndFilter filter) {
        return Optional.empty();
    }

    /**
     * Like AND, an OR of filters gives an empty result from this visitor.
     */
    @Override
    public Optional<BIDimensionCondition> visit(OrFilter filter) {
        return Optional.empty();
    }

    /**
     * The anonymous visitor reads biDimension and hasCustomGroup from the enclosing instance, so
     * each concrete source filter is built against the same dimension.
     */
    @Override
    public Optional<BIDimensionCondition> visit(SourceFilter filter) {
        return filter.accept(new DirectSourceFilterVisitor<Optional<BIDimensionCondition>>() {
            @Override
            public Optional<BIDimensionCondition> visit(BelongFilter directBelongFilter) {
                // A plain belong filter gives no condition, unlike StringBelongFilter and
                // DateBelongFilter below.
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(BottomNFilter directBottomNFilter) {
                // N is checked for null before intValue() is called, because unboxing null would
                // throw; a missing N gives empty, while N = 5 gives bottom(biDimension, 5).
                Integer n = directBottomNFilter.getN();
                return Optional.ofNullable(
                        NullUtils.isNull(n)
                                ? null
                                : BIRestrictions.bottom(biDimension, n.intValue()));
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateAfterFilter directDateAfterFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateBeforeFilter directDateBeforeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateBelongFilter directDateBelongFilter) {
                // The raw values are converted using the filter's group; if nothing comes back,
                // the result is empty, meaning no restriction, whereas an empty StringBelongFilter
                // gives isTrue.
                List<Object> list = DateFilterParseUtils
                        .getDateValueList(directDateBelongFilter.getFilterValueList(),
                                directDateBelongFilter.getGroup());
                if (CollectionUtils.isEmpty(list)) {
                    return Optional.empty();
                }
                // Type 1 selects in, and every other type value selects notIn; for example, type 1
                // with two converted dates gives in(biDimension, [d1, d2]), and type 2 with the
                // same dates gives notIn.
                BIDimensionCondition biDimensionCondition = (CompareUtils.isEqual(directDateBelongFilter.getType(), Integer.valueOf(1)))
                        ? BIRestrictions.in(
                        biDimension,
                        list.toArray(new Object[list.size()]))
                        : BIRestrictions.notIn(
                        biDimension,
                        list.toArray(new Object[list.size()]));
                return Optional.of(biDimensionCondition);
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateBelongRangeFilter directDateBelongRangeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateEqualFilter directDateEqualFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateNotBelongFilter directDateNotBelongFilter) {
                // Converted the same way as DateBelongFilter, so the same empty-list rule applies.
                List<Object> list = DateFilterParseUtils
                        .getDateValueList(directDateNotBelongFilter.getFilterValueList(),
                                directDateNotBelongFilter.getGroup());

                if (CollectionUtils.isEmpty(list)) {
                    return Optional.empty();
                }
                // The polarity is the reverse of DateBelongFilter: type 1 gives notIn and any
                // other type gives in.
                BIDimensionCondition biDimensionCondition = CompareUtils.isEqual(directDateNotBelongFilter.getType(), Integer.valueOf(1))
                        ? BIRestrictions.notIn(
                        biDimension,
                        list.toArray(new Object[list.size()]))
                        : BIRestrictions.in(
                        biDimension,
                        list.toArray(new Object[list.size()]));
                return Optional.of(biDimensionCondition);
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateNotEqualFilter directDateNotEqualFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(FalseFilter directFalseFilter) {
                // No value is read; the condition depends only on the dimension.
                return Optional.of(BIRestrictions.isFalse(biDimension));
            }

            @Override
            public Optional<BIDimensionCondition> visit(NotNullFilter directNotNullFilter) {
                // NotNullFilter always uses the general not-null check, whereas
                // StringNotNullFilter may use the string form.
                return Optional.of(BIRestrictions.isNotNull(biDimension));
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberEqualFilter directNumberEqualFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(IsNullFilter directIsNullFilter) {
                // IsNullFilter always uses the general null check, whatever the projection type.
                return Optional.of(BIRestrictions.isNull(biDimension));
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberLargeFilter directNumberLargeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(TrueFilter directTrueFilter) {
                // No value is read; the result is always isTrue on the dimension.
                return Optional.of(BIRestrictions.isTrue(biDimension));
            }

            @Override
            public Optional<BIDimensionCondition> visit(TopNFilter directTopNFilter) {
                // The same rule as BottomN: a null N gives empty, and otherwise top(biDimension,
                // N).
                Integer n = directTopNFilter.getN();
                return Optional.ofNullable(
                        NullUtils.isNull(n)
                                ? null
                                : BIRestrictions.top(biDimension, n.intValue()));
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringNotNullFilter directStringNotNullFilter) {
                // A custom group forces String, and the ternary only reads the projection when
                // there is no custom group, so getProjection() is not called in that case.
                Type type = hasCustomGroup
                        ? Type.String
                        : biDimension.getProjection().getType();
                return Optional.ofNullable(parseNotNullFilter(biDimension, type));
            }

            // Only Type.String gets isStringNotNull; every other type falls back to the general
            // isNotNull.
            private BIDimensionCondition parseNotNullFilter(BIDimension biDimension, final Type type) {
                if (CompareUtils.isEqual(type, Type.String)) {
                    return BIRestrictions.isStringNotNull(biDimension);
                } else {
                    return BIRestrictions.isNotNull(biDimension);
                }
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringNotEndWithFilter directStringNotEndWithFilter) {
                // An empty value makes the negated match select nothing (isFalse). Otherwise null
                // values are ORed in, so with value "x" a null row is kept along with rows not
                // ending in "x".
                String filterValue = directStringNotEndWithFilter.getFilterValue();
                return Optional.of(
                        StringUtils.isEmpty(filterValue)
                                ? BIRestrictions.isFalse(biDimension)
                                : BIRestrictions.or(
                                biDimension,
                                new BICondition[]{BIRestrictions.notEndWith(biDimension, filterValue),
                                        BIRestrictions.isNull(biDimension)}));
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringNotContainFilter directStringNotContainFilter) {
                // Same empty-value rule as not-end-with: no text gives isFalse.
                return Optional.of(
                        StringUtils.isEmpty(directStringNotContainFilter.getFilterValue())
                                ? BIRestrictions.isFalse(biDimension)
                                : parseNotContainOrIsNull(biDimension, directStringNotContainFilter.getFilterValue()));
            }

            // notContains is ORed with isNull on the same dimension, so null values pass the
            // filter.
            private BIDimensionCondition parseNotContainOrIsNull(BIDimension biDimension, final String filterValue) {
                BIDimensionCondition notContains = BIRestrictions.notContains(biDimension, filterValue);
                BIDimensionCondition isNull = BIRestrictions.isNull(biDimension);
                return BIRestrictions.or(biDimension, new BICondition[]{notContains, isNull});
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringNotBelongFilter directStringNotBelongFilter) {
                // An empty value list gives isFalse, the same rule as the other negated string
                // filters.
                return Optional.of(
                        CollectionUtils.isEmpty(directStringNotBelongFilter.getFilterValueList())
                                ? BIRestrictions.isFalse(biDimension)
                                : parseNotBelongCondition(biDimension, directStringNotBelongFilter));

            }

            private BIDimensionCondition parseNotBelongCondition(BIDimension biDimension,
                                                                 StringNotBelongFilter directStringNotBelongFilter) {
                // The list handed to FilterParseUtils is the one CollectionUtils.copy returns, not
                // the filter's own list.
                List<String> values = CollectionUtils.copy(directStringNotBelongFilter.getFilterValueList());
                // The polarity is reversed as with dates: type 1 gives a not-belong condition and
                // any other type gives belong, with hasCustomGroup passed through in both cases.
                return CompareUtils.isEqual(Integer.valueOf(directStringNotBelongFilter.getType()), Integer.valueOf(1))
                        ? FilterParseUtils.parseNotBelongValuesCondition(biDimension, values, hasCustomGroup)
                        : FilterParseUtils.parseBelongValuesCondition(biDimension, values, hasCustomGroup);
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
                String filterValue = directStringNotBeginWithFilter.getFilterValue();
                // No text gives isFalse; otherwise the condition comes from the helper below,
                // which also keeps null values.
                return Optional.of(
                        StringUtils.isEmpty(filterValue)
                                ? BIRestrictions.isFalse(biDimension)
                                : getNotBeginWithCondition(biDimension, filterValue));
            }

            // notBeginWith is ORed with isNull, so a null value counts as not beginning with the
            // text.
            private BIDimensionCondition getNotBeginWithCondition(BIDimension biDimension, String filterValue) {
                BIDimensionCondition biDimensionCondition = BIRestrictions.notBeginWith(biDimension, filterValue);
                BIDimensionCondition isNull = BIRestrictions.isNull(biDimension);
                return BIRestrictions.or(biDimension, new BICondition[]{biDimensionCondition, isNull});
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringIsNullFilter directStringIsNullFilter) {
                // The type is chosen the same way as for StringNotNullFilter, with a custom group
                // forcing String.
                Type type = hasCustomGroup
                        ? Type.String
                        : biDimension.getProjection().getType();
                return Optional.ofNullable(parseNullFilter(biDimension, type));
            }

            // Only Type.String gets isStringNull; any other type uses the general isNull.
            private BIDimensionCondition parseNullFilter(BIDimension biDimension, final Type type) {
                if (CompareUtils.isEqual(type, Type.String)) {
                    return BIRestrictions.isStringNull(biDimension);
                } else {
                    return BIRestrictions.isNull(biDimension);
                }
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringEndWithFilter directStringEndWithFilter) {
                String filterValue = directStringEndWithFilter.getFilterValue();
                // For the positive text filters, an empty value gives isTrue, so nothing is
                // restricted; this is the opposite of the negated filters, which give isFalse.
                return Optional.of(
                        StringUtils.isEmpty(filterValue)
                                ? BIRestrictions.isTrue(biDimension)
                                : BIRestrictions.endWith(biDimension, filterValue));
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringContainFilter directStringContainFilter) {
                String filterValue = directStringContainFilter.getFilterValue();
                // Empty text gives isTrue; otherwise contains on the value.
                return Optional.of(
                        StringUtils.isEmpty(filterValue)
                                ? BIRestrictions.isTrue(biDimension)
                                : BIRestrictions.contains(biDimension, filterValue));
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringBelongFilter directStringBelongFilter) {
                List<String> filterValueList = directStringBelongFilter.getFilterValueList();
                // An empty list gives isTrue. For a non-empty list, ofNullable turns a null result
                // from the helper into empty instead of throwing.
                return CollectionUtils.isEmpty(filterValueList)
                        ? Optional.of(BIRestrictions.isTrue(biDimension))
                        : Optional.ofNullable(parseBelongCondition(biDimension, directStringBelongFilter));
            }

            private BIDimensionCondition parseBelongCondition(BIDimension biDimension,
                                                              StringBelongFilter directStringBelongFilter) {
                List<String> values = CollectionUtils.copy(directStringBelongFilter.getFilterValueList());
                // Type 1 gives belong and any other type gives not-belong, which is the mirror of
                // parseNotBelongCondition.
                return CompareUtils.isEqual(Integer.valueOf(directStringBelongFilter.getType()), Integer.valueOf(1))
                        ? FilterParseUtils.parseBelongValuesCondition(biDimension, values, hasCustomGroup)
                        : FilterParseUtils.parseNotBelongValuesCondition(biDimension, values, hasCustomGroup);
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringBeginWithFilter directStringBeginWithFilter) {
                String filterValue = directStringBeginWithFilter.getFilterValue();
                // Empty text gives isTrue; otherwise beginWith on the value.
                return Optional.of(
                        StringUtils.isEmpty(filterValue)
                                ? BIRestrictions.isTrue(biDimension)
                                : BIRestrictions.beginWith(biDimension, filterValue));
            }

            // The numeric comparison, equality and range filters from here to the end of this
            // visitor all give empty, as do the numeric filters above.
            @Override
            public Optional<BIDimensionCondition> visit(NumberLessFilter directNumberLessFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberNotEqualFilter directNumberNotEqualFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(NotBelongFilter directNotBelongFilter) {
                // The generic NotBelongFilter gives empty, unlike StringNotBelongFilter, which
                // builds a condition.
                return Optional.empty();
            }
        });
    }

    /**
     * A formula filter is not turned into a dimension condition, so it contributes nothing.
     */
    @Override
    public Optional<BIDimensionCondition> visit(FormulaFilter filter) {
        return Optional.empty();
    }
}
