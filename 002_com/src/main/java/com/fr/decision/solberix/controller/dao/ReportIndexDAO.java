/*
 * Reads and writes ReportIndexEntity rows through the DAOSession given to BaseDAO, naming the
 * entity class on each session call and also reporting it through getEntityClass.
 * ReportIndexControllerImpl drives it, converting beans to entities before writes and entities to
 * beans after reads. That controller also calls findInProjection, which this class inherits rather
 * than overrides.
 */
package com.fr.decision.solberix.controller.dao;

import com.fr.decision.solberix.entity.report.ReportIndexEntity;
import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.session.DAOSession;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.List;

public class ReportIndexDAO extends BaseDAO<ReportIndexEntity> {

    public ReportIndexDAO(DAOSession daoSession) {
        super(daoSession);
    }

    @Override
    public void add(ReportIndexEntity record) throws Exception {
        getSession().persist(record);
    }

    @Override
    protected Class<ReportIndexEntity> getEntityClass() {
        return ReportIndexEntity.class;
    }

    @Override
    public ReportIndexEntity getById(String id) throws Exception {
        return getSession().getById(id, ReportIndexEntity.class);
    }

    @Override
    public void update(ReportIndexEntity record) throws Exception {
        getSession().merge(record);
    }

    /**
     * Matches the argument against the reportId column, so remove("r1") deletes every row whose
     * reportId is r1. getById, by contrast, looks rows up through the session's own id lookup, so
     * the two methods do not take the same kind of key.
     */
    @Override
    public void remove(String id) throws Exception {
        getSession().remove(QueryFactory.create().addRestriction(RestrictionFactory.eq("reportId", id)), ReportIndexEntity.class);
    }

    @Override
    public void remove(QueryCondition queryCondition) throws Exception {
        getSession().remove(queryCondition, ReportIndexEntity.class);
    }

    @Override
    public List<ReportIndexEntity> find(QueryCondition queryCondition) throws Exception {
        return getSession().find(queryCondition, ReportIndexEntity.class);
    }

    @Override
    public ReportIndexEntity findOne(QueryCondition queryCondition) throws Exception {
        return getSession().findOne(queryCondition, ReportIndexEntity.class);
    }

    @Override
    public DataList<ReportIndexEntity> findWithTotalCount(QueryCondition queryCondition) throws Exception {
        return getSession().findWithTotalCount(queryCondition, ReportIndexEntity.class);
    }
}
