/*
 * Rewrites a permission filter tree by walking it with a visitor, rebuilding each combined node
 * from its extended children and offering each single-field node to the subclass hook
 * getExtendFilter. The hook receives the config provider and the origin tables taken from the
 * ExtenderEnv. Any non-null filter it returns replaces that single node, and a null result keeps
 * the node unchanged. Subclasses share getCondition, which turns a filter into conditions on an
 * entity, and getConditionFromList, which collapses the resulting list into one condition.
 */
package com.solberix.direct.impl.authority.extend;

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
        // A null env or a null filter is handed back untouched, so callers can pass either without
        // checking first.
        if (extenderEnv == null || filter == null) {
            return filter;
        }
        final AuthConfigProvider configLevel = extenderEnv.getConfigLevel();
        final Set<String> tables = extenderEnv.getOriginTables();
        return filter.accept(new EngineFilterVisitor<EngineFilter>() {
            @Override
            public EngineFilter visit(EngineCombineFilter engineFilter) {
                List<EngineFilter> filters = engineFilter.getFilters();
                if (CollectionUtils.isNotEmpty(filters)) {
                    List<EngineFilter> extendFilters = new ArrayList<>();
                    for (EngineFilter child : filters) {
                        extendFilters.add(child.accept(this));
                    }
                    // The and/or flag of the original node is kept, and the extended children stay
                    // in their original order.
                    return new EngineCombineFilter(engineFilter.isAnd(), extendFilters);
                } else {
                    // A combined node with no children is returned as the same instance rather
                    // than rebuilt.
                    return engineFilter;
                }
            }

            @Override
            public EngineFilter visit(EngineSingleFilter engineFilter) {
                SingleFieldSource filterSource = engineFilter.getFieldSource();
                // Without a config provider, a field source or the origin table set nothing can be
                // looked up, so the filter is kept as it is.
                if (configLevel != null && filterSource != null && tables != null) {
                    String tableId = filterSource.getTableId();
                    // Only a non-empty table id is offered to the hook; a null or empty id leaves
                    // the filter unchanged.
                    if (isSourceTableSingle(tableId)) {
                        //字段权限的原表是来自同一个表
                        EngineFilter extendFilter = getExtendFilter(engineFilter, tableId, configLevel, tables);
                        if (extendFilter != null) {
                            return extendFilter;
                        }
                    }
                }
                return engineFilter;
            }
        });

    }

    private boolean isSourceTableSingle(String tableId) {
        return StringUtils.isNotEmpty(tableId);
    }

    /**
     * Contract for subclasses: return the replacement for a single-field filter whose source table
     * is tableId, or null to keep the original.
     */
    protected abstract EngineFilter getExtendFilter(EngineFilter filter, String tableId, AuthConfigProvider level, Set<String> tables);

    protected List<Condition> getCondition(EngineFilter filter, Entity entity) {
        return PermissionConditionUtils.getPermConditions(filter, entity);
    }

    /**
     * Collapses conditions: a null or empty list gives null, two or more are joined with and, and
     * a single one is unwrapped through nested combined conditions. For example, a list holding
     * combined(combined(c)) yields c, combined(a, b) is returned whole, and an empty combined
     * gives null.
     */
    protected Condition getConditionFromList(List<Condition> conditions) {
        if (CollectionUtils.isNotEmpty(conditions)) {
            if (conditions.size() == 1) {
                return conditions.get(0).accept(new ConditionVisitor<Condition>() {
                    @Override
                    public Condition visit(CombinedCondition condition) {
                        List<Condition> children = condition.getConditions();
                        if (CollectionUtils.isNotEmpty(children)) {
                            if (children.size() == 1) {
                                // A combined condition with one child adds nothing, so recursion
                                // continues into that child.
                                return children.get(0).accept(this);
                            } else {
                                return condition;
                            }
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public Condition visit(SingleCondition condition) {
                        return condition;
                    }
                });
            } else {
                return BaseRestrictions.and(conditions);
            }
        } else {
            return null;
        }
    }
}
