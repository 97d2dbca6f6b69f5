/*
 * Data-access interface for ReportStyle records with four read operations tagged as QUERY actions.
 * They return all styles, the global styles, the styles created by one creator value, or whether
 * an id exists.
 */
package com.fr.decision.solberix.controller;

import com.fr.decision.authority.controller.BaseController;
import com.fr.decision.solberix.data.report.ReportStyle;
import com.fr.stable.db.annotation.DataOperatorAction;

import java.util.List;

public interface ReportStyleController extends BaseController<ReportStyle> {

    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    List<ReportStyle> getAll() throws Exception;

    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    List<ReportStyle> getAllGlobal() throws Exception;

    /**
     * Filters by the createBy value passed in and returns a list of styles.
     */
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    List<ReportStyle> getByCreateBy(String createBy) throws Exception;

    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    boolean exist(String id) throws Exception;
}
