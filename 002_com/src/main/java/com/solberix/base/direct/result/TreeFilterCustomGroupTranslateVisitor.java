/*
 * Rewrites a filter tree whose string tests refer to custom group names into filters on the
 * grouped column's real values. And and Or nodes are translated recursively, with null children
 * dropped, and merged through WidgetFilterUtils. Supported null and string tests become predicates
 * run against each group name and the others name; the matching groups turn into belong or range
 * filters on the same source, OR'ed together. Without an others bucket, values outside every group
 * also pass when the original filter holds for them. Number, date, top/bottom N, generic belong
 * and formula filters throw UnsupportedEngineException.
 */
package com.solberix.base.direct.result;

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
     * May be null; then every supported source filter is returned untranslated.
     */
    private CustomGroupColumn customGroupColumn;

    public TreeFilterCustomGroupTranslateVisitor(CustomGroupColumn customGroupColumn){
        this.customGroupColumn = customGroupColumn;
    }

    @Override
    public Filter visit(AndFilter filter) {
        // Nulls are removed both before translating and after, so a child whose translation is
        // null simply drops out of the merge.
        return WidgetFilterUtils.mergeAndDirectFilterList(filter.getFilters().stream().filter(Objects::nonNull).map(f->f.accept(this)).filter(Objects::nonNull).collect(Collectors.toList()));
    }

    @Override
    public Filter visit(OrFilter filter) {
        return WidgetFilterUtils.mergeOrDirectFilterList(filter.getFilters().stream().filter(Objects::nonNull).map(f->f.accept(this)).filter(Objects::nonNull).collect(Collectors.toList()));
    }

    @Override
    public Filter visit(SourceFilter filter) {
        // The nested visitor dispatches on the concrete filter type; any throwing branch aborts
        // translation of the whole tree.
        return filter.accept(new DirectSourceFilterVisitor<Filter>() {
            @Override
            public Filter visit(BelongFilter directBelongFilter) {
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
                // Constant filters are returned as they are; TrueFilter is handled the same way
                // below.
                return directFalseFilter;
            }

            @Override
            public Filter visit(NotNullFilter directNotNullFilter) {
                // Null tests are run against the group names, not cell values.
                return dealWithCustomGroup(directNotNullFilter, str->!NullUtils.isNull(str));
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
                return dealWithCustomGroup(directStringNotNullFilter, str->!StringUtils.isEmpty(str));
            }

            @Override
            public Filter visit(StringNotEndWithFilter directStringNotEndWithFilter) {
                // String tests run on group names, e.g. with "ends with East" the names "North
                // East" and "West" keep only "North East", whose members form the matching part.
                return dealWithCustomGroup(directStringNotEndWithFilter, str->!str.endsWith(directStringNotEndWithFilter.getFilterValue()));
            }

            @Override
            public Filter visit(StringNotContainFilter directStringNotContainFilter) {
                return dealWithCustomGroup(directStringNotContainFilter, str->!str.contains(directStringNotContainFilter.getFilterValue()));
            }

            @Override
            public Filter visit(StringNotBelongFilter directStringNotBelongFilter) {
                List<String> filterValueList = directStringNotBelongFilter.getFilterValueList();
                // An empty not-belong list excludes everything and yields a FalseFilter.
                if (CollectionUtils.isEmpty(filterValueList)){
                    return new FalseFilter(directStringNotBelongFilter.getFilterSource());
                }
                // Select type 2 flips the test: with list ["A"], type 1 matches "B" (false ==
                // false) and not "A", while type 2 matches only "A" (true == true).
                SimpleStringFilter filter = str -> isInverse(directStringNotBelongFilter.getType()) == filterValueList.contains(str);
                return dealWithCustomGroup(directStringNotBelongFilter, filter);
            }

            @Override
            public Filter visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
                return dealWithCustomGroup(directStringNotBeginWithFilter, str->!str.startsWith(directStringNotBeginWithFilter.getFilterValue()));
            }

            @Override
            public Filter visit(StringIsNullFilter directStringIsNullFilter) {
                return dealWithCustomGroup(directStringIsNullFilter, StringUtils::isEmpty);
            }

            @Override
            public Filter visit(StringEndWithFilter directStringEndWithFilter) {
                return dealWithCustomGroup(directStringEndWithFilter, str-> str.endsWith(directStringEndWithFilter.getFilterValue()));
            }

            @Override
            public Filter visit(StringContainFilter directStringContainFilter) {
                return dealWithCustomGroup(directStringContainFilter, str-> str.contains(directStringContainFilter.getFilterValue()));
            }

            @Override
            public Filter visit(StringBelongFilter directStringBelongFilter) {
                List<String> filterValueList = directStringBelongFilter.getFilterValueList();
                // An empty belong list accepts everything and yields a TrueFilter.
                if (CollectionUtils.isEmpty(filterValueList)){
                    return new TrueFilter(directStringBelongFilter.getFilterSource());
                }
                // Type 1 matches names in the list, e.g. "A" in ["A"] gives false != true; type 2
                // matches names outside it.
                SimpleStringFilter filter = str -> isInverse(directStringBelongFilter.getType()) != directStringBelongFilter.getFilterValueList().contains(str);
                return dealWithCustomGroup(directStringBelongFilter, filter);
            }

            @Override
            public Filter visit(StringBeginWithFilter directStringBeginWithFilter) {
                return dealWithCustomGroup(directStringBeginWithFilter, str-> str.startsWith(directStringBeginWithFilter.getFilterValue()));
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
        throw new UnsupportedEngineException();
    }

    /**
     * With the others bucket in use, only the custom-group part is returned, its others branch
     * covering values outside all groups. Without it, such values keep their raw value, so the
     * original filter limited to them is OR'ed with the group part.
     */
    private Filter dealWithCustomGroup(SourceFilter sourceFilter, SimpleStringFilter filter){
        if(customGroupColumn == null){
            return sourceFilter;
        }
        Filter directFilter = dealWithCustomGroupPart(sourceFilter.getFilterSource(), filter);
        return customGroupColumn.isUserOthers() ? directFilter : WidgetFilterUtils.mergeOrDirectFilterList(CollectionUtils.list(dealWithNoCustomGroupPart(sourceFilter),directFilter));
    }

    private boolean isInverse(int selectType){
        // Only select type 2 counts as inverse; every other value is a plain selection.
        return CompareUtils.isEqual(selectType, 2);
    }

    private Filter dealWithCustomGroupPart(FilterSource filterSource, SimpleStringFilter filter){
        // Collects the OR branches: one per matching group, plus one for the others bucket when
        // its name matches.
        List<Filter> customGroupPart = new ArrayList<>();
        //收集组名匹配的自定义分组的组内成员过滤条件
        CollectionUtils.putAllIfNotNull(customGroupPart,customGroupColumn.getCustomGroups().stream().filter(cg->filter.isMatch(cg.getGroupName())).map(cg->parseInCustomGroup(cg, filterSource)).collect(Collectors.toList()));
        if(customGroupColumn.isUserOthers()){
            if(filter.isMatch(customGroupColumn.getOtherName())){
                // Values in the others bucket are those outside every custom group.
                Filter notInAllCustomGroupFilter = getNotInAllCustomGroupFilter(filterSource);
                if (Objects.isNull(notInAllCustomGroupFilter)){
                    // A null merge result is replaced with a TrueFilter so the others branch still
                    // admits values.
                    notInAllCustomGroupFilter = new TrueFilter(filterSource);
                }
                CollectionUtils.putIfNotNull(customGroupPart,notInAllCustomGroupFilter);
            }
        }
        // When no group name and no others name matched, nothing can pass, hence a FalseFilter.
        return CollectionUtils.isEmpty(customGroupPart) ? new FalseFilter(filterSource): WidgetFilterUtils.mergeOrDirectFilterList(customGroupPart);
    }

    private Filter dealWithNoCustomGroupPart(SourceFilter sourceFilter){
        // Raw values pass only when they are outside all groups and also meet the original filter.
        return WidgetFilterUtils.mergeAndDirectFilterList(CollectionUtils.list(getNotInAllCustomGroupFilter(sourceFilter.getFilterSource()), sourceFilter));
    }

    private Filter getNotInAllCustomGroupFilter(FilterSource filterSource){
        // AND of one exclusion per group, so a value passes only when no group claims it.
        return WidgetFilterUtils.mergeAndDirectFilterList(customGroupColumn.getCustomGroups().stream()
                .map(cg->parseNotInCustomGroup(cg, filterSource)).collect(Collectors.toList()));
    }

    private Filter parseNotInCustomGroup(CustomGroup customGroup, FilterSource filterSource) {
        // Only string and numeric groups are handled; any other group kind throws.
        if (customGroup instanceof CustomStringGroup) {
            return parseNotInCustomStringGroup((CustomStringGroup) customGroup, filterSource);
        }
        if (customGroup instanceof CustomNumGroup) {
            return parseNotInCustomNumberGroup((CustomNumGroup) customGroup, filterSource);
        }
        throw new UnsupportedEngineException();
    }

    private Filter parseNotInCustomStringGroup(CustomStringGroup customGroup, FilterSource filterSource) {
        // Type 1 is passed, which isInverse does not treat as inverse.
        return new StringNotBelongFilter(filterSource, Arrays.asList(customGroup.getMembers()), 1);
    }

    private Filter parseNotInCustomNumberGroup(CustomNumGroup customNumGroup, FilterSource filterSource) {
        // Range bounds and whether each end is closed come straight from the group.
        return new NumberNotBelongRangeFilter(filterSource, customNumGroup.getMin(), customNumGroup.getMax(), customNumGroup.isCloseMin(), customNumGroup.isCloseMax());
    }

    private Filter parseInCustomGroup(CustomGroup customGroup, FilterSource filterSource) {
        if (customGroup instanceof CustomStringGroup) {
            return parseInCustomStringGroup((CustomStringGroup) customGroup, filterSource);
        }
        if (customGroup instanceof CustomNumGroup) {
            return parseInCustomNumberGroup((CustomNumGroup) customGroup, filterSource);
        }
        throw new UnsupportedEngineException();
    }

    private Filter parseInCustomStringGroup(CustomStringGroup customGroup, FilterSource filterSource) {
        // Membership is the group's member list, with the same plain type 1 as the exclusion case.
        return new StringBelongFilter(filterSource, Arrays.asList(customGroup.getMembers()), 1);
    }

    private Filter parseInCustomNumberGroup(CustomNumGroup customNumGroup, FilterSource filterSource) {
        // Mirrors the exclusion range above with the same bounds and closedness.
        return new NumberBelongRangeFilter(filterSource, customNumGroup.getMin(), customNumGroup.getMax(), customNumGroup.isCloseMin(), customNumGroup.isCloseMax());
    }

}
