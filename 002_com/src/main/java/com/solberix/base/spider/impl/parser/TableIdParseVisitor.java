/*
 * Collects the ids of the tables a filter tree refers to by walking the tree as a visitor. And and
 * Or filters return the union of the sets their children return. Source and formula filters are
 * leaves and add at most their own table id.
 */
package com.solberix.base.spider.impl.parser;

import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.utils.CollectionUtils;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class TableIdParseVisitor implements FilterVisitor<Set<String>> {

    @Override
    public Set<String> visit(AndFilter filter) {
        // The HashSet drops duplicates, so two children naming the same table give one id. An And
        // filter with no children gives an empty set.
        Set<String> result = new HashSet<>();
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
        String tableId = filter.getFilterSource().getTableId();
        return set(tableId);
    }

    private Set<String> set(String tableId) {
        // A null table id becomes an empty set, so a leaf with no table adds nothing to the union.
        return Objects.isNull(tableId) ? new HashSet<>() : CollectionUtils.set(tableId);
    }

    @Override
    public Set<String> visit(FormulaFilter filter) {
        return set(filter.getTableId());
    }
}
