/*
 * Static helpers for row authority: joining engine filters, naming tables, widening a set of
 * tables through relation paths, fetching field bunches, and listing the tables a filter touches.
 * Each tolerates a null provider or input by returning null or an empty collection.
 * getTablesInFilter walks a filter tree with an anonymous visitor that writes into a set local to
 * the call.
 */
package com.solberix.common.impl.authority;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.filter.EngineCombineFilter;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.EngineFilterVisitor;
import com.solberix.common.api.authority.filter.EngineSingleFilter;
import com.solberix.common.api.authority.filter.SingleFieldSource;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Helpers of the row authority.
 */
public class AuthUtils {

    private AuthUtils() {
    }

    /**
     * Joins filters; null filters are left out. No filter gives null, one filter is returned as it
     * is.
     */
    public static EngineFilter getCombineFilter(boolean and, List<EngineFilter> filters) {
        // A null list gives null, the same result as a list holding only nulls.
        if (filters == null) {
            return null;
        }
        List<EngineFilter> present = new ArrayList<>();
        for (EngineFilter filter : filters) {
            if (filter != null) {
                present.add(filter);
            }
        }
        if (present.isEmpty()) {
            return null;
        }
        // Example: [null, f1] gives f1 itself, while [f1, null, f2] gives a combine filter of [f1,
        // f2] using the given and flag.
        if (present.size() == 1) {
            return present.get(0);
        }
        return new EngineCombineFilter(and, present);
    }

    /**
     * Table id to table name, for the tables the configuration knows.
     */
    public static Map<String, String> getEntryIdToNameMap(AuthConfigProvider level, Set<String> tableIds) {
        // Entries follow the iteration order of tableIds; ids whose name is null or empty are left
        // out, so the map can be smaller than the set.
        Map<String, String> result = new LinkedHashMap<>();
        if (level == null || tableIds == null) {
            return result;
        }
        for (String tableId : tableIds) {
            String name = level.getTableName(tableId);
            if (StringUtils.isNotEmpty(name)) {
                result.put(tableId, name);
            }
        }
        return result;
    }

    /**
     * The tables and every table reached from them by a usable relation path; a row filter on any
     * of them applies to the rows of the tables.
     */
    public static Set<String> getAllRelatedTables(AuthConfigProvider level, Set<String> tableIds) {
        Set<String> result = new HashSet<>();
        if (tableIds == null) {
            return result;
        }
        // The given tables are always in the result, even without a provider or a relation config.
        result.addAll(tableIds);
        if (level == null) {
            return result;
        }
        RelationConfigWrapper relationConfig = level.getRelationConfig();
        if (relationConfig == null) {
            return result;
        }
        for (String tableId : tableIds) {
            // Only paths that start at the given tables are read. Tables found on them are not
            // expanded again, so the reach is exactly what those paths list.
            for (List<RelationPath> paths : relationConfig.getUsableStartRelatePath(tableId).values()) {
                for (RelationPath path : paths) {
                    if (path != null && path.getTableIds() != null) {
                        result.addAll(path.getTableIds());
                    }
                }
            }
        }
        return result;
    }

    /**
     * The origins of the fields of the table, or null when the table is unknown.
     */
    public static FieldBunchesInfo getFieldBunchesInfo(AuthConfigProvider level, String tableId, BunchInfoCreateContext context) {
        if (level == null) {
            return null;
        }
        Optional<EntryInfo> entryInfo = level.getEntryInfo(tableId);
        // An unknown table id gives an empty Optional and therefore null.
        return entryInfo.isPresent() ? level.getFieldBunchesInfo(entryInfo.get(), context) : null;
    }

    /**
     * Ids of the tables the filter refers to.
     */
    public static Set<String> getTablesInFilter(EngineFilter filter) {
        final Set<String> tables = new HashSet<>();
        if (filter == null) {
            return tables;
        }
        // The visitor adds to the enclosing set; nested combine filters recurse by calling accept
        // on each child.
        filter.accept(new EngineFilterVisitor<Void>() {
            @Override
            public Void visit(EngineCombineFilter engineFilter) {
                for (EngineFilter child : engineFilter.getFilters()) {
                    if (child != null) {
                        child.accept(this);
                    }
                }
                return null;
            }

            @Override
            public Void visit(EngineSingleFilter engineFilter) {
                SingleFieldSource source = engineFilter.getFieldSource();
                // A source with a missing or empty table id adds nothing.
                if (source != null && StringUtils.isNotEmpty(source.getTableId())) {
                    tables.add(source.getTableId());
                }
                return null;
            }
        });
        return tables;
    }
}
