/*
 * Rewrites a filter tree whose string or null tests are aimed at the labels of a custom-grouped
 * column into filters on the column's raw values. And and Or nodes are rebuilt from their
 * translated children. Each leaf goes through an anonymous DirectSourceFilterVisitor: true and
 * false pass through, string and null checks become a SimpleStringFilter predicate run against
 * each group name, and the other leaf kinds, plus formula filters, throw
 * UnsupportedEngineException. dealWithCustomGroup turns the predicate into an Or of membership
 * filters for the matching groups, adding the others bucket or, when there is none, the original
 * test on values outside every group. The customGroupColumn given at construction is the only
 * state and is only read.
 */
package com.solberix.base.spider.result;

import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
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
import com.solberix.base.api.widget.filter.Filter;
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
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.utils.WidgetFilterUtils;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.group.CustomNumGroup;
import com.solberix.impl.criterion.group.CustomStringGroup;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class TreeFilterCustomGroupTranslateVisitor implements FilterVisitor<Filter> {
    /**
     * Grouping definition the predicates are tested against; when null, every string or null leaf
     * is returned untranslated by dealWithCustomGroup.
     */
    private CustomGroupColumn customGroupColumn;

    public TreeFilterCustomGroupTranslateVisitor(CustomGroupColumn customGroupColumn) {
        this.customGroupColumn = customGroupColumn;
    }

    @Override
    public Filter visit(AndFilter filter) {
        // Children are translated with this same visitor, so nested And and Or nodes recurse; null
        // children and null translations are dropped before the survivors are merged with And.
        return WidgetFilterUtils.mergeAndDirectFilterList(
                filter.getFilters().stream()
                        .filter(Objects::nonNull)
                        .map(directFilter -> directFilter.accept(this))
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList())
        );
    }

    @Override
    public Filter visit(OrFilter filter) {
        // Same scheme as the And case, but the translated children are merged with Or.
        return WidgetFilterUtils.mergeOrDirectFilterList(
                filter.getFilters().stream()
                        .filter(Objects::nonNull)
                        .map(directFilter -> directFilter.accept(this))
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList())
        );
    }

    @Override
    public Filter visit(SourceFilter filter) {
        // Each branch either returns a filter or throws UnsupportedEngineException, and the
        // exception propagates out of the stream, so one unsupported leaf anywhere in the tree
        // aborts the whole translation.
        return filter.accept(new DirectSourceFilterVisitor<Filter>() {
            @Override
            public Filter visit(BelongFilter directBelongFilter) {
                // Date, number, ranking and untyped belong filters are not mapped onto group names
                // and are refused with an exception.
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(BottomNFilter directBottomNFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(DateAfterFilter directDateAfterFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(DateBeforeFilter directDateBeforeFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(DateBelongFilter directDateBelongFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(DateBelongRangeFilter directDateBelongRangeFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(DateEqualFilter directDateEqualFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(DateNotBelongFilter directDateNotBelongFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(DateNotEqualFilter directDateNotEqualFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(FalseFilter directFalseFilter) {
                // A constant filter does not depend on the column's values, so it is returned as
                // is without consulting the groups.
                return directFalseFilter;
            }

            @Override
            public Filter visit(NotNullFilter directNotNullFilter) {
                // The null test is applied to each group's name, not to row values: a group whose
                // name is not null is kept with all its members.
                return dealWithCustomGroup(directNotNullFilter, str -> !NullUtils.isNull(str));
            }

            @Override
            public Filter visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(NumberEqualFilter directNumberEqualFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(IsNullFilter directIsNullFilter) {
                // Selects only groups whose name NullUtils treats as null; if none match and the
                // others name does not match either, dealWithCustomGroupPart yields FalseFilter.
                return dealWithCustomGroup(directIsNullFilter, NullUtils::isNull);
            }

            @Override
            public Filter visit(NumberLargeFilter directNumberLargeFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(TrueFilter directTrueFilter) {
                return directTrueFilter;
            }

            @Override
            public Filter visit(TopNFilter directTopNFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(StringNotNullFilter directStringNotNullFilter) {
                // StringUtils.isEmpty decides per group name, so an empty-named group is left out
                // here and picked up by the StringIsNull branch instead.
                return dealWithCustomGroup(directStringNotNullFilter, str -> !StringUtils.isEmpty(str));
            }

            @Override
            public Filter visit(StringNotEndWithFilter directStringNotEndWithFilter) {
                // Negated, case-sensitive suffix test on each group name, e.g. value "st" keeps
                // group "North" but drops group "East".
                return dealWithCustomGroup(directStringNotEndWithFilter, str -> !str.endsWith(directStringNotEndWithFilter.getFilterValue()));
            }

            @Override
            public Filter visit(StringNotContainFilter directStringNotContainFilter) {
                return dealWithCustomGroup(directStringNotContainFilter, str -> !str.contains(directStringNotContainFilter.getFilterValue()));
            }

            @Override
            public Filter visit(StringNotBelongFilter directStringNotBelongFilter) {
                List<String> filterValueList = directStringNotBelongFilter.getFilterValueList();
                // An empty value list short-circuits to FalseFilter on the same source before any
                // group is examined.
                if (CollectionUtils.isEmpty(filterValueList)) {
                    return new FalseFilter(directStringNotBelongFilter.getFilterSource());
                }
                // With type 2 (isInverse) a group matches when its name is in the list; with any
                // other type it matches when the name is absent. E.g. list ["A"], type 1: group
                // "B" matches, group "A" does not.
                SimpleStringFilter filter = str -> {
                    return isInverse(directStringNotBelongFilter.getType()) == filterValueList.contains(str);
                };
                return dealWithCustomGroup(directStringNotBelongFilter, filter);
            }

            @Override
            public Filter visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
                return dealWithCustomGroup(directStringNotBeginWithFilter, str -> !str.startsWith(directStringNotBeginWithFilter.getFilterValue()));
            }

            @Override
            public Filter visit(StringIsNullFilter directStringIsNullFilter) {
                // Pairs with the StringNotNull branch: a group whose name StringUtils.isEmpty
                // accepts matches here.
                return dealWithCustomGroup(directStringIsNullFilter, StringUtils::isEmpty);
            }

            @Override
            public Filter visit(StringEndWithFilter directStringEndWithFilter) {
                return dealWithCustomGroup(directStringEndWithFilter, str -> str.endsWith(directStringEndWithFilter.getFilterValue()));
            }

            @Override
            public Filter visit(StringContainFilter directStringContainFilter) {
                // Substring test on the group name, e.g. value "or" matches group "North".
                return dealWithCustomGroup(directStringContainFilter, str -> str.contains(directStringContainFilter.getFilterValue()));
            }

            @Override
            public Filter visit(StringBelongFilter directStringBelongFilter) {
                List<String> filterValueList = directStringBelongFilter.getFilterValueList();
                // An empty value list short-circuits to TrueFilter on the same source.
                if (CollectionUtils.isEmpty(filterValueList)) {
                    return new TrueFilter(directStringBelongFilter.getFilterSource());
                }
                // Mirror of the not-belong predicate: a type other than 2 keeps names in the list
                // and type 2 keeps names outside it, so list ["A"] with type 1 matches group "A"
                // only.
                SimpleStringFilter filter = str -> {
                    return isInverse(directStringBelongFilter.getType()) != directStringBelongFilter.getFilterValueList().contains(str);
                };
                return dealWithCustomGroup(directStringBelongFilter, filter);
            }

            @Override
            public Filter visit(StringBeginWithFilter directStringBeginWithFilter) {
                // Prefix test on group names; value "N" selects group "North" and, if the others
                // name starts with "N", the others bucket too.
                return dealWithCustomGroup(directStringBeginWithFilter, str -> str.startsWith(directStringBeginWithFilter.getFilterValue()));
            }

            @Override
            public Filter visit(NumberLessFilter directNumberLessFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(NumberNotEqualFilter directNumberNotEqualFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
                throw new UnsupportedEngineException();
            }

            @Override
            public Filter visit(NotBelongFilter directNotBelongFilter) {
                throw new UnsupportedEngineException();
            }
        });
    }

    @Override
    public Filter visit(FormulaFilter filter) {
        // Formula filters are not translated by this visitor and always throw.
        throw new UnsupportedEngineException();
    }

    /**
     * Builds the final filter for one leaf. The group side comes from dealWithCustomGroupPart;
     * with an others bucket that result is returned alone. Without one, values outside all groups
     * are tested with the original filter on their raw value and Or-ed in. E.g. group A{x}, no
     * others, StringBelong ["x","A"] type 1: A matches, giving belong{x} Or (notBelong{x} And the
     * original filter).
     */
    private Filter dealWithCustomGroup(SourceFilter sourceFilter, SimpleStringFilter filter) {
        // No grouping to translate through, so the leaf is returned unchanged.
        if (customGroupColumn == null) {
            return sourceFilter;
        }
        Filter directFilter = dealWithCustomGroupPart(sourceFilter.getFilterSource(), filter);
        return customGroupColumn.isUserOthers() ? directFilter :
                WidgetFilterUtils.mergeOrDirectFilterList(
                        CollectionUtils.list(
                                dealWithNoCustomGroupPart(sourceFilter),
                                directFilter
                        )
                );
    }

    /**
     * Only select type 2 counts as inverse; the group helpers below build their belong filters
     * with type 1, which is therefore not inverted.
     */
    private boolean isInverse(int selectType) {
        return CompareUtils.isEqual(selectType, 2);
    }

    /**
     * Collects an in-group filter for every group whose name satisfies the predicate, then, if the
     * others bucket is enabled and its name also matches, a filter for values outside every group.
     * An empty collection means no bucket matched and becomes FalseFilter; otherwise the parts are
     * Or-ed.
     */
    private Filter dealWithCustomGroupPart(FilterSource filterSource, SimpleStringFilter filter) {
        List<Filter> customGroupPart = new ArrayList<Filter>();
        CollectionUtils.putAllIfNotNull(customGroupPart, customGroupColumn.getCustomGroups().stream()
                .filter(customGroup -> filter.isMatch(customGroup.getGroupName()))
                .map(customGroup -> parseInCustomGroup(customGroup, filterSource))
                .collect(Collectors.toList()));
        if (customGroupColumn.isUserOthers() && filter.isMatch(customGroupColumn.getOtherName())) {
            Filter notInAllCustomGroupFilter = getNotInAllCustomGroupFilter(filterSource);
            // A null merge result is replaced by TrueFilter, so the others bucket then admits
            // every row.
            Filter otherFilter = Objects.isNull(notInAllCustomGroupFilter) ? new TrueFilter(filterSource) : notInAllCustomGroupFilter;
            CollectionUtils.putIfNotNull(customGroupPart, otherFilter);
        }
        return CollectionUtils.isEmpty(customGroupPart) ? new FalseFilter(filterSource) : WidgetFilterUtils.mergeOrDirectFilterList(customGroupPart);
    }

    /**
     * Rows outside every group that also pass the original leaf filter, the two merged with And.
     */
    private Filter dealWithNoCustomGroupPart(SourceFilter sourceFilter) {
        return WidgetFilterUtils.mergeAndDirectFilterList(
                CollectionUtils.list(getNotInAllCustomGroupFilter(sourceFilter.getFilterSource()), sourceFilter)
        );
    }

    /**
     * And of one not-in filter per group, so a value reaches the others bucket only when it lies
     * outside each group, e.g. groups A{x,y} and B[0,10) give notBelong{x,y} And notInRange[0,10).
     */
    private Filter getNotInAllCustomGroupFilter(FilterSource filterSource) {
        return WidgetFilterUtils.mergeAndDirectFilterList(customGroupColumn.getCustomGroups().stream()
                .map(customGroup -> parseNotInCustomGroup(customGroup, filterSource))
                .collect(Collectors.toList()));
    }

    /**
     * Dispatches on the concrete group kind; only string and number groups are handled, and any
     * other kind throws.
     */
    private Filter parseNotInCustomGroup(CustomGroup customGroup, FilterSource filterSource) {
        if (customGroup instanceof CustomStringGroup) {
            return parseNotInCustomStringGroup((CustomStringGroup) customGroup, filterSource);
        } else if (customGroup instanceof CustomNumGroup) {
            return parseNotInCustomNumberGroup((CustomNumGroup) customGroup, filterSource);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    private Filter parseNotInCustomStringGroup(CustomStringGroup customGroup, FilterSource filterSource) {
        // Exclusion by the group's member array with type 1, which isInverse treats as not
        // inverted.
        return new StringNotBelongFilter(filterSource, Arrays.asList(customGroup.getMembers()), 1);
    }

    private Filter parseNotInCustomNumberGroup(CustomNumGroup customNumGroup, FilterSource filterSource) {
        // Uses the group's bounds and open/closed flags unchanged, so it excludes exactly the
        // range parseInCustomNumberGroup includes.
        return new NumberNotBelongRangeFilter(filterSource, customNumGroup.getMin(), customNumGroup.getMax(), customNumGroup.isCloseMin(), customNumGroup.isCloseMax());
    }

    /**
     * Counterpart of parseNotInCustomGroup that builds membership filters; the same two group
     * kinds are handled and others throw.
     */
    private Filter parseInCustomGroup(CustomGroup customGroup, FilterSource filterSource) {
        if (customGroup instanceof CustomStringGroup) {
            return parseInCustomStringGroup((CustomStringGroup) customGroup, filterSource);
        } else if (customGroup instanceof CustomNumGroup) {
            return parseInCustomNumberGroup((CustomNumGroup) customGroup, filterSource);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    private Filter parseInCustomStringGroup(CustomStringGroup customGroup, FilterSource filterSource) {
        // Membership by the group's member array, with type 1 as in the exclusion form.
        return new StringBelongFilter(filterSource, Arrays.asList(customGroup.getMembers()), 1);
    }

    private Filter parseInCustomNumberGroup(CustomNumGroup customNumGroup, FilterSource filterSource) {
        // Same bounds and flags as the exclusion form, so the two filters split the values
        // exactly.
        return new NumberBelongRangeFilter(filterSource, customNumGroup.getMin(), customNumGroup.getMax(), customNumGroup.isCloseMin(), customNumGroup.isCloseMax());
    }
}
