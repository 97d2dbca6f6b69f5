/*
 * Data-access interface for ReportTablesIndex records. It adds an existence check by id and a
 * fetch of all records, both tagged as QUERY actions.
 */
package com.fr.decision.solberix.controller;

import com.fr.decision.authority.controller.BaseController;
import com.fr.decision.solberix.data.report.ReportTablesIndex;
import com.fr.stable.db.annotation.DataOperatorAction;

import java.util.List;

public interface ReportTablesIndexController extends BaseController<ReportTablesIndex> {
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    boolean exist(String id) throws Exception;
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    List<ReportTablesIndex> getAll() throws Exception;

}
