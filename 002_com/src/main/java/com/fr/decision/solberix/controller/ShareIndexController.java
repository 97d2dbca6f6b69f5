/*
 * Redeclares add, getById and update from BaseController for ShareIndexEntity records. The
 * redeclarations attach action tags, with DML on the two writes and QUERY on the lookup by id.
 */
package com.fr.decision.solberix.controller;

import com.fr.decision.authority.controller.BaseController;
import com.fr.decision.solberix.entity.share.ShareIndexEntity;
import com.fr.stable.db.annotation.DataOperatorAction;

public interface ShareIndexController extends BaseController<ShareIndexEntity> {
    @Override
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.DML)
    void add(ShareIndexEntity data) throws Exception;

    @Override
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.QUERY)
    ShareIndexEntity getById(String id) throws Exception;

    /**
     * Tagged DML like add, marking it as a write rather than a read.
     */
    @Override
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.DML)
    void update(ShareIndexEntity data) throws Exception;
}
