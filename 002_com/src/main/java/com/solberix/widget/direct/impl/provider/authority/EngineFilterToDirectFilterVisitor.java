/*
 * Translates an engine authority filter tree into the dashboard Filter model, recursing through
 * combine nodes and mapping each single-field condition to its dashboard counterpart. Every leaf
 * first derives a DefaultFieldFilterSource from the engine filter's field id and table id; when
 * the engine filter has no field source, the leaf converts to null. Combine nodes discard null
 * children and null conversions, so a condition without a field drops out of its And or Or group
 * instead of failing. The visitor keeps no state, which lets getDirectFilters reuse the same
 * instance for recursion.
 */
package com.solberix.widget.direct.impl.provider.authority;

import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.BelongFilter;
import com.solberix.base.api.widget.filter.NotBelongFilter;
import com.solberix.base.api.widget.filter.DateAfterFilter;
import com.solberix.base.api.widget.filter.DateBeforeFilter;
import com.solberix.base.api.widget.filter.DateBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateEqualFilter;
import com.solberix.base.api.widget.filter.DateNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateNotEqualFilter;
import com.solberix.base.api.widget.filter.FalseFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.IsNullFilter;
import com.solberix.base.api.widget.filter.NotNullFilter;
import com.solberix.base.api.widget.filter.NumberBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberEqualFilter;
import com.solberix.base.api.widget.filter.NumberLargeFilter;
import com.solberix.base.api.widget.filter.NumberLessFilter;
import com.solberix.base.api.widget.filter.NumberNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberNotEqualFilter;
import com.solberix.base.api.widget.filter.OrFilter;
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
import com.solberix.base.api.widget.filter.TrueFilter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.common.api.authority.filter.EngineCombineFilter;
import com.solberix.common.api.authority.filter.EngineDateAfterFilter;
import com.solberix.common.api.authority.filter.EngineDateBeforeFilter;
import com.solberix.common.api.authority.filter.EngineDateBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineDateEqualFilter;
import com.solberix.common.api.authority.filter.EngineDateNotBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineDateNotEqualFilter;
import com.solberix.common.api.authority.filter.EngineFalseFilter;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.EngineFilterVisitor;
import com.solberix.common.api.authority.filter.EngineIsNullFilter;
import com.solberix.common.api.authority.filter.EngineNotNullFilter;
import com.solberix.common.api.authority.filter.EngineNumberBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineNumberEqualFilter;
import com.solberix.common.api.authority.filter.EngineNumberLargeFilter;
import com.solberix.common.api.authority.filter.EngineNumberNotBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineNumberNotEqualFilter;
import com.solberix.common.api.authority.filter.EngineNumberSmallFilter;
import com.solberix.common.api.authority.filter.EngineObjectBelongFilter;
import com.solberix.common.api.authority.filter.EngineObjectNotBelongFilter;
import com.solberix.common.api.authority.filter.EngineSingleFilter;
import com.solberix.common.api.authority.filter.EngineSingleFilterVisitor;
import com.solberix.common.api.authority.filter.EngineStringBelongFilter;
import com.solberix.common.api.authority.filter.EngineStringContainFilter;
import com.solberix.common.api.authority.filter.EngineStringEndWithFilter;
import com.solberix.common.api.authority.filter.EngineStringIsNullFilter;
import com.solberix.common.api.authority.filter.EngineStringNotBelongFilter;
import com.solberix.common.api.authority.filter.EngineStringNotContainFilter;
import com.solberix.common.api.authority.filter.EngineStringNotEndWithFilter;
import com.solberix.common.api.authority.filter.EngineStringNotNullFilter;
import com.solberix.common.api.authority.filter.EngineStringNotStartWithFilter;
import com.solberix.common.api.authority.filter.EngineStringStartWithFilter;
import com.solberix.common.api.authority.filter.EngineTrueFilter;
import com.solberix.common.api.authority.filter.SingleFieldSource;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Each visit returns a dashboard Filter, or null when the condition cannot be bound to a field.
 */
public class EngineFilterToDirectFilterVisitor implements EngineFilterVisitor<Filter> {
    @Override
    public Filter visit(EngineCombineFilter engineFilter) {
        List<EngineFilter> filters = engineFilter.getFilters();
        List<Filter> directFilters = getDirectFilters(filters);
        return engineFilter.isAnd() ? new AndFilter(directFilters) : new OrFilter(directFilters);
    }

    /**
     * Null entries are removed before accept so no child is dereferenced as null, and null results
     * are removed afterwards so the list holds only converted filters. Nested combines recurse
     * through this same visitor.
     */
    private List<Filter> getDirectFilters(List<EngineFilter> filters) {
        return filters.stream().filter(Objects::nonNull).map(i -> i.accept(this)).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Leaf kinds are dispatched through an anonymous single-filter visitor. Each branch resolves
     * the source first and reads the filter's own operands only when a source exists, so a leaf
     * without a field never has its values or bounds read.
     */
    @Override
    public Filter visit(EngineSingleFilter engineFilter) {
        return engineFilter.accept(new EngineSingleFilterVisitor<Filter>() {
            @Override
            public Filter visit(EngineFalseFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new FalseFilter(source);
            }

            @Override
            public Filter visit(EngineTrueFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new TrueFilter(source);
            }

            @Override
            public Filter visit(EngineIsNullFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new IsNullFilter(source);
            }

            @Override
            public Filter visit(EngineNotNullFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new NotNullFilter(source);
            }

            @Override
            public Filter visit(EngineDateBelongRangeFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new DateBelongRangeFilter(source, engineFilter.getStart(), engineFilter.getEnd());
            }

            @Override
            public Filter visit(EngineDateNotBelongRangeFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new DateNotBelongRangeFilter(source, engineFilter.getStart(), engineFilter.getEnd());
            }

            @Override
            public Filter visit(EngineDateEqualFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new DateEqualFilter(source, engineFilter.getDatetime(), DateWidgetGroup.Type.DATE);
            }

            @Override
            public Filter visit(EngineDateNotEqualFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new DateNotEqualFilter(source, engineFilter.getDatetime(), DateWidgetGroup.Type.DATE);
            }

            @Override
            public Filter visit(EngineDateBeforeFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new DateBeforeFilter(source, engineFilter.getDatetime());
            }

            @Override
            public Filter visit(EngineDateAfterFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new DateAfterFilter(source, engineFilter.getDatetime());
            }

            @Override
            public Filter visit(EngineNumberBelongRangeFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new NumberBelongRangeFilter(source, engineFilter.getMin(), engineFilter.getMax(), engineFilter.isCloseMin(), engineFilter.isCloseMax());
            }

            @Override
            public Filter visit(EngineNumberNotBelongRangeFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new NumberNotBelongRangeFilter(source, engineFilter.getMin(), engineFilter.getMax(), engineFilter.isCloseMin(), engineFilter.isCloseMax());
            }

            @Override
            public Filter visit(EngineNumberEqualFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new NumberEqualFilter(source, engineFilter.getValue());
            }

            @Override
            public Filter visit(EngineNumberNotEqualFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new NumberNotEqualFilter(source, engineFilter.getValue());
            }

            @Override
            public Filter visit(EngineNumberLargeFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new NumberLargeFilter(source, engineFilter.getValue(), engineFilter.isClose());
            }

            @Override
            public Filter visit(EngineNumberSmallFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new NumberLessFilter(source, engineFilter.getValue(), engineFilter.isClose());
            }

            @Override
            public Filter visit(EngineStringBelongFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new StringBelongFilter(source, engineFilter.getValues(), engineFilter.getType());
            }

            @Override
            public Filter visit(EngineStringNotBelongFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new StringNotBelongFilter(source, engineFilter.getValues(), engineFilter.getType());
            }

            @Override
            public Filter visit(EngineStringContainFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new StringContainFilter(source, engineFilter.getValue());
            }

            @Override
            public Filter visit(EngineStringNotContainFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new StringNotContainFilter(source, engineFilter.getValue());
            }

            @Override
            public Filter visit(EngineStringIsNullFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new StringIsNullFilter(source);
            }

            @Override
            public Filter visit(EngineStringNotNullFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new StringNotNullFilter(source);
            }

            @Override
            public Filter visit(EngineStringEndWithFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new StringEndWithFilter(source, engineFilter.getValue());
            }

            @Override
            public Filter visit(EngineStringNotEndWithFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new StringNotEndWithFilter(source, engineFilter.getValue());
            }

            @Override
            public Filter visit(EngineStringStartWithFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new StringBeginWithFilter(source, engineFilter.getValue());
            }

            @Override
            public Filter visit(EngineStringNotStartWithFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new StringNotBeginWithFilter(source, engineFilter.getValue());
            }

            @Override
            public Filter visit(EngineObjectBelongFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                return null == source ? null : new BelongFilter(source, engineFilter.getValue(), engineFilter.getType());
            }

            @Override
            public Filter visit(EngineObjectNotBelongFilter engineFilter) {
                FieldFilterSource source = getSource(engineFilter);
                // Unlike the other branches, the type is read before the source check, so it is
                // read even when the result is null.
                int type = engineFilter.getType();
                return null == source ? null : new NotBelongFilter(source, engineFilter.getValue(), type);
            }
        });
    }


    /**
     * Returns null when the engine filter has no field source. Otherwise it pairs the field id
     * with the table id, both taken from that source, into a DefaultFieldFilterSource.
     */
    private FieldFilterSource getSource(EngineSingleFilter engineFilter) {
        SingleFieldSource singleFieldSource = engineFilter.getFieldSource();
        if(null == singleFieldSource){
            return null;
        }
        return new DefaultFieldFilterSource(singleFieldSource.getFieldId(), engineFilter.getFieldSource().getTableId());
    }

}
