/*
 * Binds BaseDAO to ReportWarningEntity; ReportWarningControllerImpl calls add, getById, find,
 * findWithTotalCount and the other operations this class inherits unchanged.
 */
package com.fr.decision.solberix.controller.dao;

import com.fr.decision.solberix.entity.report.ReportWarningEntity;
import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.session.DAOSession;

public class ReportWarningDao extends BaseDAO<ReportWarningEntity> {

    public ReportWarningDao(DAOSession daoSession) {
        super(daoSession);
    }
    @Override
    protected Class<ReportWarningEntity> getEntityClass() {
        return ReportWarningEntity.class;
    }
}
