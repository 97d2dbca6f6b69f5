/*
 * Binds BaseDAO to ReportStyleEntity; ReportStyleControllerImpl calls add, getById, find and the
 * other operations this class inherits without overriding.
 */
package com.fr.decision.solberix.controller.dao;

import com.fr.decision.solberix.entity.report.ReportStyleEntity;
import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.session.DAOSession;

public class ReportStyleDao extends BaseDAO<ReportStyleEntity> {

    public ReportStyleDao(DAOSession daoSession) {
        super(daoSession);
    }

    @Override
    protected Class<ReportStyleEntity> getEntityClass() {
        return ReportStyleEntity.class;
    }
}
