/*
 * Data-access interface for ReportIndex records. It adds an existence check by id, a fetch of all
 * records, and a column lookup, each tagged as a QUERY action.
 */
package com.fr.decision.solberix.controller;

import com.fr.decision.authority.controller.BaseController;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.stable.db.annotation.DataOperatorAction;
import com.fr.stable.query.condition.QueryCondition;

import java.util.List;

public interface ReportIndexController extends BaseController<ReportIndex> {
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    boolean exist(String id) throws Exception;
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    List<ReportIndex> getAll() throws Exception;
    /**
     * Applies the given condition and returns the values of the named column as plain Objects, so
     * callers must cast each value themselves.
     */
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    List<Object> findColumn(QueryCondition condition,String columnName) throws Exception;

}
