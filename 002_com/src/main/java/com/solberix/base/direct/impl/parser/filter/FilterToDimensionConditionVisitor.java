/*
 * Turns widget filter objects into optional conditions on a single dimension, using the visitor
 * pattern. And, Or and formula filters yield an empty result. A source filter is dispatched
 * through its accept method into a nested visitor, which maps each concrete filter kind to a
 * BIRestrictions call or to an empty result. The dimension and the custom-group flag are fixed at
 * construction and read by that nested visitor. The flag makes null checks use the string variant
 * and is passed on to FilterParseUtils for value-list filters.
 */
package com.solberix.base.direct.impl.parser.filter;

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
 * An empty Optional from any visit means no dimension condition was built for that filter kind; a
 * present one is always bound to the dimension given at construction.
 */
public class FilterToDimensionConditionVisitor implements FilterVisitor<Optional<BIDimensionCondition>> {
    /**
     * Every BIRestrictions call below builds its condition against this dimension, and its
     * projection type is read when the custom-group flag is off.
     */
    private BIDimension biDimension;
    /**
     * When true, the dimension is treated as string-typed for null checks, and the flag is
     * forwarded to FilterParseUtils when belong and not-belong lists are parsed.
     */
    private boolean hasCustomGroup;

    /**
     * Use this constructor when the dimension carries custom grouping, so that null filters and
     * value lists are handled as strings.
     */
    public FilterToDimensionConditionVisitor(BIDimension biDimension, boolean hasCustomGroup) {
        this.biDimension = biDimension;
        this.hasCustomGroup = hasCustomGroup;
    }

    /**
     * Leaves the flag false, so the string null filters follow the projection's own type.
     */
    public FilterToDimensionConditionVisitor(BIDimension biDimension) {
        this.biDimension = biDimension;
        this.hasCustomGroup = false;
    }

    /**
     * Composite filters are not split here; their child filters are never visited by this method,
     * so no condition comes back.
     */
    @Override
    public Optional<BIDimensionCondition> visit(AndFilter filter) {
        return Optional.empty();
    }

    /**
     * Like the And case, an Or filter gives no condition from this visitor.
     */
    @Override
    public Optional<BIDimensionCondition> visit(OrFilter filter) {
        return Optional.empty();
    }

    /**
     * Double dispatch: accept invokes the overload below that matches the concrete filter class.
     * The anonymous visitor reads biDimension and hasCustomGroup from the enclosing instance.
     */
    @Override
    public Optional<BIDimensionCondition> visit(SourceFilter filter) {
        return filter.accept(new DirectSourceFilterVisitor<Optional<BIDimensionCondition>>() {
            @Override
            public Optional<BIDimensionCondition> visit(BelongFilter directBelongFilter) {
                return Optional.empty();
            }

            // A missing N gives an empty result rather than a condition; for N = 5 the result is
            // bottom(dimension, 5).
            @Override
            public Optional<BIDimensionCondition> visit(BottomNFilter directBottomNFilter) {
                Integer n = directBottomNFilter.getN();
                return Optional.ofNullable(NullUtils.isNull(n) ? null : BIRestrictions.bottom(biDimension, n));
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
                // The raw values are converted according to the filter's group, and an empty
                // converted list means no condition can be built.
                List<Object> list = DateFilterParseUtils.getDateValueList(directDateBelongFilter.getFilterValueList(), directDateBelongFilter.getGroup());
                if(CollectionUtils.isEmpty(list)){
                    return Optional.empty();
                }
                // Type 1 selects in and any other type selects notIn. For example, type 1 with
                // converted values [a, b] gives in(dimension, a, b), while type 2 gives notIn over
                // the same values.
                BIDimensionCondition biDimensionCondition = CompareUtils.isEqual(directDateBelongFilter.getType(), 1) ? BIRestrictions.in(biDimension, list.toArray(new Object[list.size()])) : BIRestrictions.notIn(biDimension, list.toArray(new Object[list.size()]));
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

            // Mirrors the date belong case, with the same conversion and the same empty-list
            // result.
            @Override
            public Optional<BIDimensionCondition> visit(DateNotBelongFilter directDateNotBelongFilter) {
                List<Object> list = DateFilterParseUtils.getDateValueList(directDateNotBelongFilter.getFilterValueList(), directDateNotBelongFilter.getGroup());
                if(CollectionUtils.isEmpty(list)){
                    return Optional.empty();
                }
                // The mapping is reversed here: type 1 gives notIn and any other type gives in, so
                // type 2 with [a] yields in(dimension, a).
                BIDimensionCondition biDimensionCondition = CompareUtils.isEqual(directDateNotBelongFilter.getType(), 1) ? BIRestrictions.notIn(biDimension, list.toArray(new Object[list.size()])) : BIRestrictions.in(biDimension, list.toArray(new Object[list.size()]));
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

            // The filter carries no value, so it maps straight to a constant-false condition on
            // the dimension.
            @Override
            public Optional<BIDimensionCondition> visit(FalseFilter directFalseFilter) {
                return Optional.of(BIRestrictions.isFalse(biDimension));
            }

            // Unlike the string not-null filter below, this uses the generic check whatever the
            // projection type is.
            @Override
            public Optional<BIDimensionCondition> visit(NotNullFilter directNotNullFilter) {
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

            // Generic null check, with no string special case; compare the string is-null filter
            // below.
            @Override
            public Optional<BIDimensionCondition> visit(IsNullFilter directIsNullFilter) {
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

            // The filter carries no value, so it maps straight to a constant-true condition.
            @Override
            public Optional<BIDimensionCondition> visit(TrueFilter directTrueFilter) {
                return Optional.of(BIRestrictions.isTrue(biDimension));
            }

            // Same rule as bottom N: a null N gives an empty result, and N = 10 gives
            // top(dimension, 10).
            @Override
            public Optional<BIDimensionCondition> visit(TopNFilter directTopNFilter) {
                Integer n = directTopNFilter.getN();
                return Optional.ofNullable(NullUtils.isNull(n) ? null : BIRestrictions.top(biDimension, n));
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringNotNullFilter directStringNotNullFilter) {
                // A custom group forces String; otherwise the projection's declared type decides
                // which null check is used.
                Type type = hasCustomGroup ? Type.String : biDimension.getProjection().getType();
                return Optional.ofNullable(parseNotNullFilter(biDimension, type));
            }

            // String-typed dimensions get the string-specific not-null check and every other type
            // gets the generic one. For example, a numeric projection without a custom group
            // yields isNotNull.
            private BIDimensionCondition parseNotNullFilter(BIDimension biDimension, Type type) {
                if (CompareUtils.isEqual(type, Type.String)) {
                    return BIRestrictions.isStringNotNull(biDimension);
                } else {
                    return BIRestrictions.isNotNull(biDimension);
                }
            }

            // An empty suffix yields constant false. Otherwise the not-end-with test is ORed with
            // isNull, so that null rows also pass: for the suffix x the result is notEndWith(x) or
            // isNull.
            @Override
            public Optional<BIDimensionCondition> visit(StringNotEndWithFilter directStringNotEndWithFilter) {
                String filterValue = directStringNotEndWithFilter.getFilterValue();
                return Optional.of(StringUtils.isEmpty(filterValue) ? BIRestrictions.isFalse(biDimension) : BIRestrictions.or(biDimension, new BICondition[]{BIRestrictions.notEndWith(biDimension, filterValue), BIRestrictions.isNull(biDimension)}));
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringNotContainFilter directStringNotContainFilter) {
                // Same shape as the not-end-with case: an empty value gives false, and any other
                // value gives not-contains OR is-null.
                return Optional.of(StringUtils.isEmpty(directStringNotContainFilter.getFilterValue()) ? BIRestrictions.isFalse(biDimension) : parseNotContainOrIsNull(biDimension, directStringNotContainFilter.getFilterValue()));
            }

            // The isNull branch is ORed in so that rows with no value are kept when the filter
            // excludes a substring.
            private BIDimensionCondition parseNotContainOrIsNull(BIDimension biDimension, String filterValue) {
                BIDimensionCondition biDimensionCondition = BIRestrictions.notContains(biDimension, filterValue);
                BIDimensionCondition result = BIRestrictions.isNull(biDimension);
                return BIRestrictions.or(biDimension, new BICondition[]{biDimensionCondition, result});
            }

            // An empty exclusion list yields constant false, matching the other negated string
            // filters, rather than an empty result.
            @Override
            public Optional<BIDimensionCondition> visit(StringNotBelongFilter directStringNotBelongFilter) {
                return Optional.of(CollectionUtils.isEmpty(directStringNotBelongFilter.getFilterValueList()) ? BIRestrictions.isFalse(biDimension) : parseNotBelongCondition(biDimension, directStringNotBelongFilter));
            }

            // The value list is passed through CollectionUtils.copy before parsing. Type 1 means
            // not-belong and any other type means belong, which is the reverse of
            // parseBelongCondition.
            private BIDimensionCondition parseNotBelongCondition(BIDimension biDimension, StringNotBelongFilter directStringNotBelongFilter) {
                List<String> values = CollectionUtils.copy(directStringNotBelongFilter.getFilterValueList());
                return CompareUtils.isEqual(directStringNotBelongFilter.getType(), 1) ?
                        FilterParseUtils.parseNotBelongValuesCondition(biDimension, values, hasCustomGroup) :
                        FilterParseUtils.parseBelongValuesCondition(biDimension, values, hasCustomGroup);
            }

            // An empty prefix gives false; otherwise the result is not-begin-with OR is-null.
            @Override
            public Optional<BIDimensionCondition> visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
                String filterValue = directStringNotBeginWithFilter.getFilterValue();
                return Optional.of(StringUtils.isEmpty(filterValue) ? BIRestrictions.isFalse(biDimension) : getNotBeginWithCondition(biDimension, filterValue));
            }

            // As in the other negated string filters, null rows are ORed in alongside the rows
            // that fail the prefix test.
            private BIDimensionCondition getNotBeginWithCondition(BIDimension biDimension, String filterValue) {
                BIDimensionCondition biDimensionCondition = BIRestrictions.notBeginWith(biDimension, filterValue);
                BIDimensionCondition result = BIRestrictions.isNull(biDimension);
                return BIRestrictions.or(biDimension, new BICondition[]{biDimensionCondition, result});
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringIsNullFilter directStringIsNullFilter) {
                // The type is chosen by the same rule as for the not-null filter, so
                // custom-grouped dimensions always get the string null check.
                Type type = hasCustomGroup ? Type.String : biDimension.getProjection().getType();
                return Optional.ofNullable(parseNullFilter(biDimension, type));
            }

            // String type gives isStringNull and every other type gives the generic isNull.
            private BIDimensionCondition parseNullFilter(BIDimension biDimension, Type type) {
                if (CompareUtils.isEqual(type, Type.String)) {
                    return BIRestrictions.isStringNull(biDimension);
                } else {
                    return BIRestrictions.isNull(biDimension);
                }
            }

            // Positive string filters treat an empty value as match-all (isTrue), while the
            // negated ones above treat it as isFalse.
            @Override
            public Optional<BIDimensionCondition> visit(StringEndWithFilter directStringEndWithFilter) {
                String filterValue = directStringEndWithFilter.getFilterValue();
                return Optional.of(StringUtils.isEmpty(filterValue) ? BIRestrictions.isTrue(biDimension) : BIRestrictions.endWith(biDimension, filterValue));
            }

            // An empty substring gives constant true; for abc the result is contains(dimension,
            // abc).
            @Override
            public Optional<BIDimensionCondition> visit(StringContainFilter directStringContainFilter) {
                String filterValue = directStringContainFilter.getFilterValue();
                return Optional.of(StringUtils.isEmpty(filterValue) ? BIRestrictions.isTrue(biDimension) : BIRestrictions.contains(biDimension, filterValue));
            }

            // An empty list gives constant true. Otherwise the parsed condition is wrapped with
            // ofNullable, so a null from FilterParseUtils becomes an empty result.
            @Override
            public Optional<BIDimensionCondition> visit(StringBelongFilter directStringBelongFilter) {
                List<String> filterValueList = directStringBelongFilter.getFilterValueList();
                return CollectionUtils.isEmpty(filterValueList) ? Optional.of(BIRestrictions.isTrue(biDimension)) : Optional.ofNullable(parseBelongCondition(biDimension, directStringBelongFilter));
            }

            // Type 1 maps to the belong parse and any other type to the not-belong parse, both
            // over the copied list and the custom-group flag.
            private BIDimensionCondition parseBelongCondition(BIDimension biDimension, StringBelongFilter directStringBelongFilter) {
                List<String> values = CollectionUtils.copy(directStringBelongFilter.getFilterValueList());
                return CompareUtils.isEqual(directStringBelongFilter.getType(), 1) ?
                        FilterParseUtils.parseBelongValuesCondition(biDimension, values, hasCustomGroup) :
                        FilterParseUtils.parseNotBelongValuesCondition(biDimension, values, hasCustomGroup);
            }

            // An empty prefix gives constant true; for ab the result is beginWith(dimension, ab).
            @Override
            public Optional<BIDimensionCondition> visit(StringBeginWithFilter directStringBeginWithFilter) {
                String filterValue = directStringBeginWithFilter.getFilterValue();
                return Optional.of(StringUtils.isEmpty(filterValue) ? BIRestrictions.isTrue(biDimension) : BIRestrictions.beginWith(biDimension, filterValue));
            }

            // The numeric comparison, average and range filters from here down all yield empty
            // results, so no dimension condition is built for them.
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

            // A not-belong filter that is not string-typed gives an empty result, as the plain
            // belong filter does above.
            @Override
            public Optional<BIDimensionCondition> visit(NotBelongFilter directNotBelongFilter) {
                return Optional.empty();
            }
        });
    }

    /**
     * Formula filters are not translated into dimension conditions and always yield an empty
     * result.
     */
    @Override
    public Optional<BIDimensionCondition> visit(FormulaFilter filter) {
        return Optional.empty();
    }
}
