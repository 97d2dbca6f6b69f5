/*
 * Stores and queries ReportTablesIndexEntity rows through the DAOSession given to BaseDAO, passing
 * the entity class on every session call. New records go through persist and changed ones through
 * merge. ReportTablesIndexControllerImpl wraps each method, converting between beans and entities.
 */
package com.fr.decision.solberix.controller.dao;

import com.fr.decision.solberix.entity.report.ReportTablesIndexEntity;
import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.session.DAOSession;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.List;

public class ReportTablesIndexDAO extends BaseDAO<ReportTablesIndexEntity> {

    public ReportTablesIndexDAO(DAOSession daoSession) {
        super(daoSession);
    }

    @Override
    public void add(ReportTablesIndexEntity record) throws Exception {
        getSession().persist(record);
    }

    @Override
    public ReportTablesIndexEntity getById(String id) throws Exception {
        return getSession().getById(id, ReportTablesIndexEntity.class);
    }

    @Override
    public void update(ReportTablesIndexEntity record) throws Exception {
        getSession().merge(record);
    }

    /**
     * Matches the argument against the reportId column rather than using the session id lookup
     * that getById uses. So remove("r1") clears every row recorded for report r1 in one call,
     * however many tables that report has.
     */
    @Override
    public void remove(String id) throws Exception {
        getSession().remove(QueryFactory.create().addRestriction(RestrictionFactory.eq("reportId", id)), ReportTablesIndexEntity.class);
    }

    @Override
    public void remove(QueryCondition queryCondition) throws Exception {
        getSession().remove(queryCondition, ReportTablesIndexEntity.class);
    }

    @Override
    public List<ReportTablesIndexEntity> find(QueryCondition queryCondition) throws Exception {
        return getSession().find(queryCondition, ReportTablesIndexEntity.class);
    }

    /**
     * Yields at most one entity; the controller maps a null result to a null bean.
     */
    @Override
    public ReportTablesIndexEntity findOne(QueryCondition queryCondition) throws Exception {
        return getSession().findOne(queryCondition, ReportTablesIndexEntity.class);
    }

    @Override
    public DataList<ReportTablesIndexEntity> findWithTotalCount(QueryCondition queryCondition) throws Exception {
        return getSession().findWithTotalCount(queryCondition, ReportTablesIndexEntity.class);
    }
}
