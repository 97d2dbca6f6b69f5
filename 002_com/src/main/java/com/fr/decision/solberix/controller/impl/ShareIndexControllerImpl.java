/*
 * Forwards share-index storage calls to the DAO that a session controller holds. Each method asks
 * the session controller for the share-index DAO at call time and passes its argument through
 * unchanged. It returns the DAO's result as is and keeps no state besides the session controller.
 * Any exception the DAO throws reaches the caller.
 */
package com.fr.decision.solberix.controller.impl;

import com.fr.decision.solberix.controller.ShareIndexController;
import com.fr.decision.solberix.entity.share.ShareIndexEntity;
import com.fr.decision.solberix.session.BiSystemSessionController;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;

import java.util.List;

public class ShareIndexControllerImpl implements ShareIndexController {

    /**
     * Source of the DAO on every call. It is never replaced after construction, so a null passed
     * to the constructor fails on the first method call.
     */
    private BiSystemSessionController sessionController;

    public ShareIndexControllerImpl(BiSystemSessionController sessionController) {
        this.sessionController = sessionController;
    }

    @Override
    public void add(ShareIndexEntity shareIndexEntity) throws Exception {
        sessionController.getShareIndexDao().add(shareIndexEntity);
    }

    @Override
    public ShareIndexEntity getById(String id) throws Exception {
        return sessionController.getShareIndexDao().getById(id);
    }

    @Override
    public void update(ShareIndexEntity shareIndexEntity) throws Exception {
        sessionController.getShareIndexDao().update(shareIndexEntity);
    }

    public void remove(String id) throws Exception {
        sessionController.getShareIndexDao().remove(id);
    }

    @Override
    public void remove(QueryCondition queryCondition) throws Exception {
        sessionController.getShareIndexDao().remove(queryCondition);
    }

    @Override
    public List<ShareIndexEntity> find(QueryCondition queryCondition) throws Exception {
        return sessionController.getShareIndexDao().find(queryCondition);
    }

    @Override
    public ShareIndexEntity findOne(QueryCondition queryCondition) throws Exception {
        return sessionController.getShareIndexDao().findOne(queryCondition);
    }

    /**
     * Returns the DAO's paged result, together with its total count, without changing it.
     */
    public DataList<ShareIndexEntity> findWithTotalCount(QueryCondition queryCondition) throws Exception {
        return sessionController.getShareIndexDao().findWithTotalCount(queryCondition);
    }
}
