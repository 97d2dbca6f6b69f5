/*
 * Gathers, for a list of tables, the relations and related tables that the dashboard designer
 * shows a user. Each table is resolved to the widget cell provider that holds it. The user is
 * passed along so that each provider can narrow its answer. Results keep the order of the input
 * list.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.response.configuration.relation.FineRelatedTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 仪表板设计时的表间关联, as the user may see them.
 */
public class FineDashboardRelationService {

    /**
     * Only static methods; no instances are made.
     */
    private FineDashboardRelationService() {
    }

    /**
     * @return the active relations of the tables, by related table; a later table's relation to the
     * same table replaces an earlier one
     */
    public static Map<String, SimpleRelationBean> getTableRelations(List<String> tableNames, FineAuthorityUser user) throws FineEngineException {
        Map<String, SimpleRelationBean> relations = new LinkedHashMap<String, SimpleRelationBean>();
        // A null list gives an empty map, never null.
        if (tableNames == null) {
            return relations;
        }
        for (String tableName : tableNames) {
            // The provider is chosen per table, so tables held by different engines can be mixed
            // in one call.
            Map<String, SimpleRelationBean> active = WidgetCellCreator.getCellProviderByTable(tableName)
                    .relationPathCell().getActiveRelationByTable(tableName, user);
            if (active != null) {
                relations.putAll(active);
            }
        }
        return relations;
    }

    /**
     * @return for each table, the names of the tables related to it that the user may use
     */
    public static List<FineRelatedTable> getTablesRelation(List<String> tableNames, FineAuthorityUser user) throws FineEngineException {
        List<FineRelatedTable> result = new ArrayList<FineRelatedTable>();
        if (tableNames == null) {
            return result;
        }
        for (String tableName : tableNames) {
            List<FineBusinessTable> related = WidgetCellCreator.getCellProviderByTable(tableName)
                    .getConfigWidgetCell().getRelatedTablesByTableName(tableName, true, user);
            List<String> names = new ArrayList<String>();
            // A null answer still yields an entry for the table, with no related names.
            if (related != null) {
                for (FineBusinessTable table : related) {
                    names.add(table.getName());
                }
            }
            // There is one entry per input name, so a repeated name gives repeated entries.
            result.add(new FineRelatedTable(tableName, names));
        }
        return result;
    }
}
