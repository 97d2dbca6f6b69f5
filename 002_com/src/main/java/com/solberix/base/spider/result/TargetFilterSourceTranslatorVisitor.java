/*
 * Rebuilds a filter tree so that filters on a target source read an existing dimension instead.
 * And and Or filters are rebuilt with each child visited recursively. A source filter whose source
 * is a target gets an ExistDimensionFilterSource made from the dimension the supplied function
 * returns for the target id, keeping the table id. Field-sourced filters and formula filters pass
 * through as the same objects.
 */
package com.solberix.base.spider.result;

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
     * Maps a target id to the dimension that stands for it; it is applied once for each
     * target-sourced filter met.
     */
    private Function<String, ExistDimension> function;

    public TargetFilterSourceTranslatorVisitor(Function<String, ExistDimension> function) {
        this.function = function;
    }

    @Override
    public Filter visit(AndFilter filter) {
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
                // The original filter accepts a FilterSourceUpdateVisitor carrying the new source,
                // so the filter's own kind decides how it is rebuilt.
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
