/*
 * Walks a filter tree with the visitor pattern and answers whether it can become direct filters on
 * the tree, given the target ids and dimension type from the constructor. And and Or filters
 * recurse into their children, while each leaf SourceFilter is dispatched again through an inner
 * DirectSourceFilterVisitor that decides by filter kind. Only not-null, string null-check, true,
 * string belong and string like-style leaves can pass; date, number, top-N, bottom-N, generic
 * belong, false, is-null and formula filters are rejected outright.
 */
package com.solberix.base.spider.result;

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
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.utils.ProjectionTypeParseUtils;
import com.solberix.constant.Type;

import java.util.List;
import java.util.Objects;

/**
 * Decides whether a filter can be translated into direct filters on the tree:
 * only filters that do not refer to the given targets qualify, and the like-style
 * string filters additionally require a non-numeric dimension.
 */
class TreeFilterTranslateJudge implements FilterVisitor<Boolean> {
    /**
     * Ids of targets whose filters must stay out of the translation; a TargetFilterSource whose id
     * is in this list makes its leaf untranslatable.
     */
    private List<String> targetIds;
    /**
     * Type of the dimension being translated, shared by every leaf check; only isSimpleDimension
     * reads it, so one judge gives the same type answer for all like-style leaves.
     */
    private Type type;

    public TreeFilterTranslateJudge(List<String> targetIds, Type type) {
        this.targetIds = targetIds;
        this.type = type;
    }

    /**
     * Null children and null answers are skipped, then all remaining answers must be true; an And
     * with no children, or only null ones, yields true because allMatch on an empty stream is
     * true. Example: And(StringContain on a field, NumberLarge) gives true then false, so the
     * result is false.
     */
    @Override
    public Boolean visit(AndFilter filter) {
        return filter.getFilters().stream()
                .filter(Objects::nonNull)
                .map(directFilter -> directFilter.accept(this))
                .filter(Objects::nonNull)
                .allMatch(Boolean::booleanValue);
    }

    /**
     * Uses the same rule as the And case rather than anyMatch, so an Or passes only when every
     * child passes; one untranslatable branch rejects the whole Or, and an empty Or also yields
     * true.
     */
    @Override
    public Boolean visit(OrFilter filter) {
        return filter.getFilters().stream()
                .filter(Objects::nonNull)
                .map(directFilter -> directFilter.accept(this))
                .filter(Objects::nonNull)
                .allMatch(Boolean::booleanValue);
    }

    /**
     * Each anonymous visit method below covers one concrete leaf kind; those returning a constant
     * false reject that kind whatever its source or type.
     */
    @Override
    public Boolean visit(SourceFilter filter) {
        return filter.accept(new DirectSourceFilterVisitor<Boolean>() {
            @Override
            public Boolean visit(BelongFilter directBelongFilter) {
                return false;
            }

            @Override
            public Boolean visit(BottomNFilter directBottomNFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateAfterFilter directDateAfterFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateBeforeFilter directDateBeforeFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateBelongFilter directDateBelongFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateBelongRangeFilter directDateBelongRangeFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateEqualFilter directDateEqualFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateNotBelongFilter directDateNotBelongFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateNotEqualFilter directDateNotEqualFilter) {
                return false;
            }

            @Override
            public Boolean visit(FalseFilter directFalseFilter) {
                return false;
            }

            // Not-null, true, string null-check and string belong tests pass whenever the leaf
            // does not read from a listed target, independent of the dimension type.
            @Override
            public Boolean visit(NotNullFilter directNotNullFilter) {
                return !isTargetFilter(directNotNullFilter);
            }

            @Override
            public Boolean visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberEqualFilter directNumberEqualFilter) {
                return false;
            }

            @Override
            public Boolean visit(IsNullFilter directIsNullFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberLargeFilter directNumberLargeFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
                return false;
            }

            @Override
            public Boolean visit(TrueFilter directTrueFilter) {
                return !isTargetFilter(directTrueFilter);
            }

            @Override
            public Boolean visit(TopNFilter directTopNFilter) {
                return false;
            }

            @Override
            public Boolean visit(StringNotNullFilter directStringNotNullFilter) {
                return !isTargetFilter(directStringNotNullFilter);
            }

            @Override
            public Boolean visit(StringNotEndWithFilter directStringNotEndWithFilter) {
                // Like-style tests (begin, end, contain and their negations) need two conditions:
                // not a target leaf, and a non-numeric dimension type. Example: StringNotEndWith
                // on a field source with a numeric type gives true && false, so false.
                return !isTargetFilter(directStringNotEndWithFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringNotContainFilter directStringNotContainFilter) {
                return !isTargetFilter(directStringNotContainFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringNotBelongFilter directStringNotBelongFilter) {
                return !isTargetFilter(directStringNotBelongFilter);
            }

            @Override
            public Boolean visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
                return !isTargetFilter(directStringNotBeginWithFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringIsNullFilter directStringIsNullFilter) {
                return !isTargetFilter(directStringIsNullFilter);
            }

            @Override
            public Boolean visit(StringEndWithFilter directStringEndWithFilter) {
                return !isTargetFilter(directStringEndWithFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringContainFilter directStringContainFilter) {
                return !isTargetFilter(directStringContainFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringBelongFilter directStringBelongFilter) {
                return !isTargetFilter(directStringBelongFilter);
            }

            @Override
            public Boolean visit(StringBeginWithFilter directStringBeginWithFilter) {
                return !isTargetFilter(directStringBeginWithFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(NumberLessFilter directNumberLessFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberNotEqualFilter directNumberNotEqualFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
                return false;
            }

            @Override
            public Boolean visit(NotBelongFilter directNotBelongFilter) {
                return false;
            }
        });
    }

    /**
     * True when ProjectionTypeParseUtils does not report the stored type as a number; it depends
     * only on the constructor's type, not on the filter being judged.
     */
    private boolean isSimpleDimension() {
        return !ProjectionTypeParseUtils.isNumber(type);
    }

    /**
     * Asks the leaf's filter source which kind it is: a target source answers whether its id is in
     * targetIds, and a field source counts as no target, so field-based leaves pass this check.
     */
    private Boolean isTargetFilter(SourceFilter directSourceFilter) {
        return directSourceFilter.getFilterSource().accept(new FilterSourceVisitor<Boolean>() {
            @Override
            public Boolean visit(TargetFilterSource source) {
                return targetIds.contains(source.getTargetId());
            }

            @Override
            public Boolean visit(FieldFilterSource source) {
                return false;
            }
        });
    }


    /**
     * Formula filters are rejected whatever they contain, so any And or Or holding one also
     * becomes false.
     */
    @Override
    public Boolean visit(FormulaFilter filter) {
        return false;
    }
}
