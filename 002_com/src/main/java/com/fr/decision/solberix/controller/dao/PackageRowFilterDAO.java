/*
 * Persists and queries PackageRowFilterEntity rows through the DAOSession handed to BaseDAO,
 * overriding each operation so that every session call names the entity class explicitly. New
 * records go through persist and changed ones through merge, and reads return entities that
 * PackRowFilterControllerImpl turns into beans.
 */
package com.fr.decision.solberix.controller.dao;

import com.fr.decision.solberix.entity.authority.PackageRowFilterEntity;
import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.session.DAOSession;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.List;

public class PackageRowFilterDAO extends BaseDAO<PackageRowFilterEntity> {

    public PackageRowFilterDAO(DAOSession session) {
        super(session);
    }

    @Override
    public void add(PackageRowFilterEntity record) throws Exception {
        getSession().persist(record);
    }

    @Override
    public PackageRowFilterEntity getById(String id) throws Exception {
        return getSession().getById(id, PackageRowFilterEntity.class);
    }

    @Override
    public void update(PackageRowFilterEntity record) throws Exception {
        getSession().merge(record);
    }

    /**
     * Builds a query condition that matches the id column to the argument and hands it to the same
     * session remove that the QueryCondition overload uses.
     */
    @Override
    public void remove(String id) throws Exception {
        getSession().remove(QueryFactory.create().addRestriction(RestrictionFactory.eq("id", id)), PackageRowFilterEntity.class);
    }

    @Override
    public void remove(QueryCondition queryCondition) throws Exception {
        getSession().remove(queryCondition, PackageRowFilterEntity.class);
    }

    @Override
    public List<PackageRowFilterEntity> find(QueryCondition queryCondition) throws Exception {
        return getSession().find(queryCondition, PackageRowFilterEntity.class);
    }

    /**
     * Returns at most one entity for the condition; PackRowFilterControllerImpl turns a null
     * result into a null bean rather than converting it.
     */
    @Override
    public PackageRowFilterEntity findOne(QueryCondition queryCondition) throws Exception {
        return getSession().findOne(queryCondition, PackageRowFilterEntity.class);
    }

    @Override
    public DataList<PackageRowFilterEntity> findWithTotalCount(QueryCondition queryCondition) throws Exception {
        return getSession().findWithTotalCount(queryCondition, PackageRowFilterEntity.class);
    }
}
