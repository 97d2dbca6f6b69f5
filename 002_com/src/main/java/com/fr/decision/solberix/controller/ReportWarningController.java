/*
 * Redeclares getById and add from BaseController for ReportWarning records so that each carries an
 * action tag: QUERY for the lookup and DML for the insert.
 */
package com.fr.decision.solberix.controller;

import com.fr.decision.authority.controller.BaseController;
import com.fr.decision.solberix.data.report.ReportWarning;
import com.fr.stable.db.annotation.DataOperatorAction;

public interface ReportWarningController extends BaseController<ReportWarning> {
    @Override
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    ReportWarning getById(String id) throws Exception;
    @Override
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.DML)
    void add(ReportWarning data) throws Exception;
}
