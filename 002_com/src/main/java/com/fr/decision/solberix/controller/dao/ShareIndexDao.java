/*
 * Binds BaseDAO to ShareIndexEntity through getEntityClass, leaving every query and write
 * operation to the inherited BaseDAO methods over the given session.
 */
package com.fr.decision.solberix.controller.dao;

import com.fr.decision.solberix.entity.share.ShareIndexEntity;
import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.session.DAOSession;

public class ShareIndexDao extends BaseDAO<ShareIndexEntity> {

    public ShareIndexDao(DAOSession daoSession) {
        super(daoSession);
    }

    @Override
    protected Class<ShareIndexEntity> getEntityClass() {
        return ShareIndexEntity.class;
    }
}
