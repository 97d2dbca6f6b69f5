/*
 * Data-access interface for PackageRowFilter records that adds three read queries keyed by table
 * id. It returns all filters of one table, all filters of a set of tables, or the single filter
 * for a table and role pair. Each query is tagged as a QUERY action.
 */
package com.fr.decision.solberix.controller;

import com.fr.decision.authority.controller.BaseController;
import com.fr.decision.solberix.data.PackageRowFilter;
import com.fr.stable.db.annotation.DataOperatorAction;

import java.util.List;
import java.util.Set;

/**
 * 行级过滤查询一般会有根据tablId查询
 */
public interface PackRowFilterController extends BaseController<PackageRowFilter> {
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    List<PackageRowFilter> findByTableId(String tableId) throws Exception;

    /**
     * The parameter is a set of table ids despite its singular name, and the result covers every
     * table in it.
     */
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    List<PackageRowFilter> findByTableIds(Set<String> tableId) throws Exception;

    /**
     * Returns one record rather than a list, matching on both table id and role id.
     */
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    PackageRowFilter findByTableIdAndRoleId(String tableId, String roleId) throws Exception;
}
