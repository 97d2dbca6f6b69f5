/*
 * Rebuilds a filter tree, replacing every target-based filter source with an exist-dimension
 * source. And and Or nodes are rebuilt from their translated children. A source filter is checked
 * by a nested source visitor: when its source is a target, the supplied function maps the target
 * id to an ExistDimension, and the filter is re-accepted through FilterSourceUpdateVisitor with
 * the new source and the target's table id. Field-sourced filters and formula filters come back
 * unchanged.
 */
package com.solberix.base.direct.result;

import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.api.widget.filter.source.ExistDimension;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.utils.FilterSourceUpdateVisitor;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class TargetFilterSourceTranslatorVisitor implements FilterVisitor<Filter> {
    /**
     * Maps a target id to the ExistDimension that replaces that target as a filter source.
     */
    private Function<String, ExistDimension> function;

    public TargetFilterSourceTranslatorVisitor(Function<String, ExistDimension> function) {
        this.function = function;
    }

    @Override
    public Filter visit(AndFilter filter) {
        // Children are translated recursively and wrapped in a fresh AndFilter; OrFilter is
        // handled the same way below.
        List<Filter> collect = filter.getFilters().stream().map(subFilter -> subFilter.accept(this)).collect(Collectors.toList());
        return new AndFilter(collect);
    }

    @Override
    public Filter visit(OrFilter filter) {
        List<Filter> collect = filter.getFilters().stream().map(subFilter -> subFilter.accept(this)).collect(Collectors.toList());
        return new OrFilter(collect);
    }

    @Override
    public Filter visit(SourceFilter filter) {
        return filter.getFilterSource().accept(new FilterSourceVisitor<Filter>() {
            @Override
            public Filter visit(TargetFilterSource source) {
                // The same filter is passed to the update visitor, so only its source changes,
                // from the target to an exist-dimension source over the target's table.
                return filter.accept(new FilterSourceUpdateVisitor(new ExistDimensionFilterSource(function.apply(source.getTargetId()), source.getTableId())));
            }

            @Override
            public Filter visit(FieldFilterSource source) {
                return filter;
            }
        });
    }

    @Override
    public Filter visit(FormulaFilter filter) {
        return filter;
    }
}
