/*
 * Builds the row-level filter a role applies when a set of tables is queried, by picking out the
 * filter conditions that concern those tables. Two sources are AND-combined. One is conditions
 * inherited through origin field bunches (updateBunchFilter). The other is each entry's own
 * configured conditions, sifted to fields on the entry or its related tables (updatePackFilter),
 * or only on the entry itself in the "just self" variant. siftFilters walks an adapter tree, keeps
 * single conditions whose field's table passes isFieldIdInTables, and recombines them with each
 * node's and/or flag. getOriginTablesInBunch separately collects leaf table ids from a bunch tree.
 */
package com.solberix.common.impl.authority;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.SingleFieldSource;
import com.solberix.common.api.authority.filter.adapter.AuthFilterBeanAdapter;
import com.solberix.common.api.authority.filter.adapter.AuthFilterBeanAdapterVisitor;
import com.solberix.common.api.authority.filter.adapter.CombineAuthFilterBeanAdapter;
import com.solberix.common.api.authority.filter.adapter.FilterInheritOriginFieldBunchVisitor;
import com.solberix.common.api.authority.filter.adapter.SingleAuthFilterBeanAdapter;
import com.solberix.common.api.authority.role.RoleRowAuthority;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldBunch;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldBunchVisitor;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldGroupBunch;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldJoinTableBunch;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldSingleTableBunch;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldUnionTableBunch;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuthFilterUtils {
    public static EngineFilter getAuthFilterByTables(Set<String> tableIds, RoleRowAuthority rowAuthority) {
        // The start time is used only for the debug timing log below.
        long start = System.currentTimeMillis();
        EngineFilter filter = null;
        // This set starts empty and nothing in this method adds to it, so isFieldIdInTables
        // excludes no table when it is passed on.
        Set<String> excludeAllOrigins = new HashSet<String>();
        // Null or empty input skips all lookups, and the method returns null.
        if (CollectionUtils.isNotEmpty(tableIds)) {
            List<EngineFilter> filters = new ArrayList<EngineFilter>();
            filters.addAll(updateBunchFilter(tableIds, rowAuthority));
            filters.addAll(updatePackFilter(tableIds, rowAuthority, excludeAllOrigins));
            // The true flag combines all collected filters with AND; it is the same parameter that
            // CombineAuthFilterBeanAdapter.isAnd feeds in siftFilters.
            filter = AuthUtils.getCombineFilter(true, filters);
        }
        FineLoggerFactory.getLogger().debug("dealing AuthFilterUtils.getAuthFilterByTables cost time {}, table names: {}", System.currentTimeMillis() - start, tableIds);
        return filter;
    }

    /**
     * Works like getAuthFilterByTables, but each entry's own conditions are kept only when their
     * field lies on that entry's table, not on related tables; there is no timing log.
     */
    public static EngineFilter getAuthFilterByJustSelfTables(Set<String> tableIds, RoleRowAuthority rowAuthority) {
        EngineFilter filter = null;
        Set<String> excludeAllOrigins = new HashSet<String>();
        if (CollectionUtils.isNotEmpty(tableIds)) {
            List<EngineFilter> filters = new ArrayList<EngineFilter>();
            filters.addAll(updateBunchFilter(tableIds, rowAuthority));
            filters.addAll(updatePackFilterJustSelf(tableIds, rowAuthority, excludeAllOrigins));
            filter = AuthUtils.getCombineFilter(true, filters);
        }
        return filter;
    }


    static List<EngineFilter> updatePackFilterJustSelf(Set<String> tableIds, RoleRowAuthority rowAuthority, Set<String> excludeAllOrigins) {
        List<EngineFilter> filters = new ArrayList<EngineFilter>();
        // Maps each entry id to the name used to look up its configured filter adapter at the
        // role's level.
        Map<String, String> entryIdToNameMap = AuthUtils.getEntryIdToNameMap(rowAuthority.getLevel(), tableIds);
        for (Map.Entry<String, String> entry : entryIdToNameMap.entrySet()) {
            AuthFilterBeanAdapter filterBeanAdapter = rowAuthority.getByFineTableId(entry.getValue());
            // The singleton limits kept conditions to fields whose table id equals this entry id;
            // a missing adapter or no matching condition yields null, which putIfNotNull drops.
            EngineFilter filterOnSelf = siftFilters(filterBeanAdapter, Collections.singleton(entry.getKey()), excludeAllOrigins);
            CollectionUtils.putIfNotNull(filters, filterOnSelf);
        }
        return filters;

    }

    static List<EngineFilter> updatePackFilter(Set<String> tableIds, RoleRowAuthority rowAuthority, Set<String> excludeAllOrigins) {
        List<EngineFilter> filters = new ArrayList<EngineFilter>();
        Map<String, String> entryIdToNameMap = AuthUtils.getEntryIdToNameMap(rowAuthority.getLevel(), tableIds);
        for (Map.Entry<String, String> entry : entryIdToNameMap.entrySet()) {
            AuthFilterBeanAdapter filterBeanAdapter = rowAuthority.getByFineTableId(entry.getValue());
            // Widens the allowed tables to everything AuthUtils reports as related to this entry,
            // so a condition on a related table's field is kept as well.
            EngineFilter filterOnSelf = siftFilters(filterBeanAdapter, AuthUtils.getAllRelatedTables(rowAuthority.getLevel(), Collections.singleton(entry.getKey())),
                    excludeAllOrigins);
            CollectionUtils.putIfNotNull(filters, filterOnSelf);
        }
        return filters;

    }

    /**
     * Collects, per table id, the filter inherited from the origin tables behind it; table ids
     * with no bunch info are skipped.
     */
    static List<EngineFilter> updateBunchFilter(Set<String> tableIds, RoleRowAuthority rowAuthority) {
        List<EngineFilter> filters = new ArrayList<EngineFilter>();
        for (String baseId : tableIds) {
            FieldBunchesInfo fieldBunchesInfo = AuthUtils.getFieldBunchesInfo(rowAuthority.getLevel(), baseId, BunchInfoCreateContext.createDefault());
            if (fieldBunchesInfo == null) {
                continue;
            }
            EngineFilter filterOnOrigin = AuthFilterUtils.getAuthFilterByFieldBunchInfo(fieldBunchesInfo, rowAuthority);
            CollectionUtils.putIfNotNull(filters, filterOnOrigin);
        }
        return filters;
    }

    static EngineFilter getAuthFilterByFieldBunchInfo(FieldBunchesInfo fieldBunchesInfo, RoleRowAuthority rowAuthority) {
        OriginFieldBunch fieldBunch = fieldBunchesInfo.getFieldBunch();
        // Inheritance applies only when the bunch exists and row inheritance is switched on;
        // otherwise this source contributes no filter.
        if (fieldBunch != null && fieldBunchesInfo.isRowInherit()) {
            // The visitor's results for the bunch tree are ANDed into one filter.
            return AuthUtils.getCombineFilter(true, fieldBunch.accept(new FilterInheritOriginFieldBunchVisitor(rowAuthority)));
        } else {
            return null;
        }
    }

    /**
     * Returns the table ids at the leaves of a bunch tree, and an empty set for a null bunch.
     * Example: a union bunch over two single-table leaves with table ids A and B gives {A, B}.
     */
    public static Set<String> getOriginTablesInBunch(OriginFieldBunch fieldBunch) {
        final Set<String> originTables = new HashSet<String>();
        if (NullUtils.isNull(fieldBunch)) {
            return originTables;
        }
        // The Boolean results are ignored; the visitor works only through its side effect on
        // originTables.
        fieldBunch.accept(new OriginFieldBunchVisitor<Boolean>() {
            @Override
            public Boolean visit(OriginFieldUnionTableBunch bunch) {
                // Union, join and group bunches contribute no tables of their own here, so only
                // their children are walked.
                List<OriginFieldBunch> children = bunch.getChildrenBunches();
                visitChildren(children);
                return true;
            }

            @Override
            public Boolean visit(OriginFieldJoinTableBunch bunch) {
                List<OriginFieldBunch> children = bunch.getChildrenBunches();
                visitChildren(children);
                return true;
            }

            @Override
            public Boolean visit(OriginFieldSingleTableBunch bunch) {
                findOriginTables(bunch);
                return true;
            }

            @Override
            public Boolean visit(OriginFieldGroupBunch bunch) {
                List<OriginFieldBunch> children = bunch.getChildrenBunches();
                visitChildren(children);
                return true;
            }

            // A single-table bunch that has children is walked further; only one without children
            // adds its table ids.
            private void findOriginTables(OriginFieldSingleTableBunch bunch) {
                List<OriginFieldBunch> children = bunch.getChildrenBunches();
                if (CollectionUtils.isNotEmpty(children)) {
                    visitChildren(children);
                } else {
                    originTables.addAll(bunch.getTableIds());
                }
            }

            private void visitChildren(List<OriginFieldBunch> children) {
                if (CollectionUtils.isNotEmpty(children)) {
                    for (OriginFieldBunch child : children) {
                        child.accept(this);
                    }
                }
            }
        });
        return originTables;
    }

    /**
     * Prunes an adapter tree down to the conditions on fields in tableIds, returning null for a
     * null adapter or when a single condition does not match.
     */
    static EngineFilter siftFilters(AuthFilterBeanAdapter authFilterBeanAdapter, final Set<String> tableIds, final Set<String> excludeParents) {
        return authFilterBeanAdapter == null ? null : authFilterBeanAdapter.accept(new AuthFilterBeanAdapterVisitor<EngineFilter>() {
            @Override
            public EngineFilter visit(CombineAuthFilterBeanAdapter authFilterBeanAdapter) {
                // Children are sifted recursively and null results dropped, so only matching
                // conditions reach getCombineFilter, which recombines them with this node's own
                // and/or flag.
                List<EngineFilter> parsedChildren = new ArrayList<EngineFilter>();
                List<AuthFilterBeanAdapter> childAdapters = authFilterBeanAdapter.getChildAdapters();
                if (CollectionUtils.isNotEmpty(childAdapters)) {
                    for (AuthFilterBeanAdapter child : childAdapters) {
                        EngineFilter parsed = child.accept(this);
                        if (parsed != null) {
                            parsedChildren.add(parsed);
                        }
                    }
                }
                return AuthUtils.getCombineFilter(authFilterBeanAdapter.isAnd(), parsedChildren);
            }

            @Override
            public EngineFilter visit(SingleAuthFilterBeanAdapter authFilterBeanAdapter) {
                SingleFieldSource fieldFilterSource = authFilterBeanAdapter.getFieldFilterSource();
                if (null != fieldFilterSource) {
                    String fieldId = fieldFilterSource.getFieldId();
                    // Example: a field on table T is kept when tableIds is {T, U} and
                    // excludeParents is empty. It is dropped when tableIds is {U} or when
                    // excludeParents contains T.
                    if (isFieldIdInTables(fieldId, tableIds, excludeParents)) {
                        return authFilterBeanAdapter.getFilter();
                    }
                }
                return null;
            }
        });
    }

    /**
     * A null tableIds rejects every field, and an empty excludeParents excludes nothing. The table
     * id is derived from the field id by FieldIdUtils for both tests.
     */
    private static boolean isFieldIdInTables(String fieldId, Set<String> tableIds, Set<String> excludeParents) {
        return tableIds != null && tableIds.contains(FieldIdUtils.getTableIdByFieldID(fieldId))
                && (CollectionUtils.isEmpty(excludeParents) || !excludeParents.contains(FieldIdUtils.getTableIdByFieldID(fieldId)));
    }

    /**
     * Delegates to AuthFilterBeanVisitorFieldsVisitor to gather the field ids referenced by the
     * given filter beans.
     */
    public static Set<String> getFineFieldIdsInAuthFilters(Collection<AuthFilterBean> filters) {
        return AuthFilterBeanVisitorFieldsVisitor.getFieldsByAuthFilters(filters);
    }
}
