/*
 * Walks a filter tree and collects the ids of every table it refers to. And and Or nodes each
 * return the union of their children's results, gathered recursively with this same visitor.
 * Source and formula leaves each add exactly one id. Because the results are hash sets, a table
 * that several leaves share appears only once.
 */
package com.solberix.base.direct.impl.parser;

import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.utils.SetBuilder;

import java.util.HashSet;
import java.util.Set;

public class TableIdParseVisitor implements FilterVisitor<Set<String>> {
    @Override
    public Set<String> visit(AndFilter filter) {
        Set<String> result = new HashSet<>();
        // Nesting of any depth is flattened into one set, and a node with no child filters yields
        // an empty set.
        for (Filter subFilter : filter.getFilters()) {
            result.addAll(subFilter.accept(this));
        }
        return result;
    }

    @Override
    public Set<String> visit(OrFilter filter) {
        Set<String> result = new HashSet<>();
        for (Filter subFilter : filter.getFilters()) {
            result.addAll(subFilter.accept(this));
        }
        return result;
    }

    @Override
    public Set<String> visit(SourceFilter filter) {
        // A source leaf reports the table id of its filter source, not an id held on the filter
        // itself.
        return new SetBuilder().add(filter.getFilterSource().getTableId()).build();
    }

    @Override
    public Set<String> visit(FormulaFilter filter) {
        return new SetBuilder().add(filter.getTableId()).build();
    }
}
