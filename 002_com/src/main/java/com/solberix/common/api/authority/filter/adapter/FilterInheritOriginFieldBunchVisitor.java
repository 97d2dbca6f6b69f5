/*
 * Walks an origin-field bunch tree in visitor style and gathers the role's row filters for the
 * tables at its leaves. Union, join and group nodes only recurse into their children and
 * concatenate the lists they return. A single-table node recurses when it has children and is
 * treated as a leaf only when it has none. At a leaf, AuthFilterUtils looks up the role's filter
 * for that node's table ids. The result is a flat list that is never joined here, so the caller
 * decides how the filters combine.
 */
package com.solberix.common.api.authority.filter.adapter;

import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.role.RoleRowAuthority;
import com.solberix.common.impl.authority.AuthFilterUtils;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldBunch;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldBunchVisitor;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldGroupBunch;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldJoinTableBunch;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldSingleTableBunch;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldUnionTableBunch;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the row filters an analysis table inherits from the tables its fields come from: the
 * filters of the role on each origin table.
 */
public class FilterInheritOriginFieldBunchVisitor implements OriginFieldBunchVisitor<List<EngineFilter>> {

    /**
     * Role whose row filters are looked up at every leaf; it is fixed for the life of the visitor.
     */
    private final RoleRowAuthority rowAuthority;

    public FilterInheritOriginFieldBunchVisitor(RoleRowAuthority rowAuthority) {
        this.rowAuthority = rowAuthority;
    }

    @Override
    public List<EngineFilter> visit(OriginFieldUnionTableBunch bunch) {
        return visitChildren(bunch.getChildrenBunches());
    }

    @Override
    public List<EngineFilter> visit(OriginFieldJoinTableBunch bunch) {
        return visitChildren(bunch.getChildrenBunches());
    }

    @Override
    public List<EngineFilter> visit(OriginFieldSingleTableBunch bunch) {
        List<OriginFieldBunch> children = bunch.getChildrenBunches();
        if (CollectionUtils.isNotEmpty(children)) {
            return visitChildren(children);
        }
        List<EngineFilter> filters = new ArrayList<>();
        // Copying the ids into a set drops duplicate table ids before the lookup.
        Set<String> tableIds = new HashSet<>(bunch.getTableIds());
        // A leaf contributes at most one filter: the one found for all of its table ids taken
        // together.
        CollectionUtils.putIfNotNull(filters, AuthFilterUtils.getAuthFilterByTables(tableIds, rowAuthority));
        return filters;
    }

    @Override
    public List<EngineFilter> visit(OriginFieldGroupBunch bunch) {
        return visitChildren(bunch.getChildrenBunches());
    }

    private List<EngineFilter> visitChildren(List<OriginFieldBunch> children) {
        List<EngineFilter> filters = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(children)) {
            for (OriginFieldBunch child : children) {
                // Children are visited depth-first, so the result lists filters in child order,
                // one subtree after another.
                filters.addAll(child.accept(this));
            }
        }
        return filters;
    }
}
