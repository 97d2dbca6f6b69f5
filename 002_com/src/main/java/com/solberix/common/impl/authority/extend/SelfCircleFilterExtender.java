/*
 * Rewrites a tree of engine filters by walking it with a visitor. Combined filters are rebuilt
 * with each child rewritten recursively and their and-flag kept. Each single filter whose field
 * source names a non-empty table is passed to the subclass hook getExtendFilter, and a non-null
 * result from the hook replaces it. The config level and origin tables are read once from the
 * extender environment and captured by the visitor for the whole walk. Subclasses build their
 * replacements by turning a filter into conditions with getCondition and then collapsing those
 * conditions into one with getConditionFromList.
 */
package com.solberix.common.impl.authority.extend;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.filter.EngineCombineFilter;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.EngineFilterVisitor;
import com.solberix.common.api.authority.filter.EngineSingleFilter;
import com.solberix.common.api.authority.filter.SingleFieldSource;
import com.solberix.common.api.authority.filter.adapter.FilterExtender;
import com.solberix.common.api.authority.filter.condition.PermissionConditionUtils;
import com.solberix.common.api.authority.filter.extend.ExtenderEnv;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class SelfCircleFilterExtender implements FilterExtender {
    @Override
    public EngineFilter extend(EngineFilter filter, ExtenderEnv extenderEnv) {
        // With a null environment or a null filter, the input filter is returned unchanged.
        if (extenderEnv != null && filter != null) {
            final AuthConfigProvider configLevel = extenderEnv.getConfigLevel();
            final Set<String> tables = extenderEnv.getOriginTables();
            return filter.accept(new EngineFilterVisitor<EngineFilter>() {
                @Override
                public EngineFilter visit(EngineCombineFilter engineFilter) {
                    List<EngineFilter> filters = engineFilter.getFilters();
                    // A null or empty child list leaves the combined filter as it is; otherwise a
                    // new combined filter is built instead of changing the original.
                    if (CollectionUtils.isNotEmpty(filters)) {
                        List<EngineFilter> extendFilters = new ArrayList<EngineFilter>();
                        for (EngineFilter child : filters){
                            // Passing this same visitor recurses, so nested combinations at any
                            // depth are rewritten.
                            extendFilters.add(child.accept(this));
                        }
                        return new EngineCombineFilter(engineFilter.isAnd(), extendFilters);
                    }
                    return engineFilter;
                }

                @Override
                public EngineFilter visit(EngineSingleFilter engineFilter) {
                    SingleFieldSource filterSource = engineFilter.getFieldSource();
                    // If the config level, field source or origin tables are missing, no extension
                    // is tried and the original filter is kept.
                    if (configLevel != null && filterSource != null && tables != null) {
                        String tableId = filterSource.getTableId();
                        if (isSourceTableSingle(tableId)) {
                            EngineFilter extendFilter = getExtendFilter(engineFilter, tableId, configLevel, tables);
                            // A null from the hook means there is no replacement, so the original
                            // single filter stays in the tree.
                            if (extendFilter != null) {
                                return extendFilter;
                            }
                        }
                    }
                    return engineFilter;
                }
            });
        }
        return filter;
    }


    private boolean isSourceTableSingle(String tableId) {
        return StringUtils.isNotEmpty(tableId);
    }

    /**
     * Returns a replacement for a single filter on the given table, or null to keep the original.
     */
    protected abstract EngineFilter getExtendFilter(EngineFilter filter, String tableId, AuthConfigProvider level, Set<String> tables);

    protected List<Condition> getCondition(EngineFilter filter, Entity variable) {
        return PermissionConditionUtils.getPermConditions(filter, variable);
    }

    /**
     * Collapses a condition list into one condition, and returns null when the list is null or
     * empty. Two or more entries are joined with and. A single entry is unwrapped while it is a
     * combined condition with exactly one child. For example, a combined condition wrapping
     * another combined condition that holds one single condition yields that single condition. A
     * combined condition with two children is returned as it is.
     */
    protected Condition getConditionFromList(List<Condition> conditions) {
        if (CollectionUtils.isNotEmpty(conditions)) {
            if (conditions.size() == 1) {
                return conditions.get(0).accept(new ConditionVisitor<Condition>() {
                    @Override
                    public Condition visit(CombinedCondition condition) {
                        final List<Condition> children = condition.getConditions();
                        if (CollectionUtils.isNotEmpty(children)) {
                            if (children.size() == 1) {
                                return children.get(0).accept(this);
                            }
                            return condition;
                        }
                        // A combined condition with no children yields null, which callers treat
                        // as nothing to extend.
                        return null;
                    }

                    @Override
                    public Condition visit(SingleCondition condition) {
                        return condition;
                    }
                });
            }
            return BaseRestrictions.and(conditions);
        }
        return null;
    }
}
