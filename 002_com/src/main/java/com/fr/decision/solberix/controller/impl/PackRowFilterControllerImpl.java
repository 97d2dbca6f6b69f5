/*
 * Exposes package row filters as PackageRowFilter beans by delegating each operation to the
 * PackageRowFilterDAO, which it asks the session controller for on every call. Writes first turn
 * the bean into an entity with createEntity, and reads turn each returned entity back with
 * createBean, mapping an absent row to null. The table and role lookups build query conditions and
 * reuse find and findOne, so they share that same conversion.
 */
package com.fr.decision.solberix.controller.impl;

import com.fr.decision.base.util.CollectionUtil;
import com.fr.decision.solberix.controller.PackRowFilterController;
import com.fr.decision.solberix.data.PackageRowFilter;
import com.fr.decision.solberix.entity.authority.PackageRowFilterEntity;
import com.fr.decision.solberix.session.BiSystemSessionController;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.List;
import java.util.Set;

public class PackRowFilterControllerImpl implements PackRowFilterController {

    /**
     * Source of the DAO; the DAO is requested from it again on each call rather than being kept in
     * a field here.
     */
    private BiSystemSessionController sessionController;

    public PackRowFilterControllerImpl(BiSystemSessionController sessionController){
        this.sessionController = sessionController;
    }

    @Override
    public void add(PackageRowFilter record) throws Exception {
        sessionController.getPackageRowFilterDAO().add(record.createEntity());
    }

    @Override
    public PackageRowFilter getById(String id) throws Exception {
        PackageRowFilterEntity entity = sessionController.getPackageRowFilterDAO().getById(id);
        return entity != null ? entity.createBean() : null;
    }

    @Override
    public void update(PackageRowFilter record) throws Exception {
        sessionController.getPackageRowFilterDAO().update(record.createEntity());
    }

    @Override
    public void remove(String id) throws Exception {
        sessionController.getPackageRowFilterDAO().remove(id);
    }

    @Override
    public void remove(QueryCondition queryCondition) throws Exception {
        sessionController.getPackageRowFilterDAO().remove(queryCondition);
    }

    /**
     * Converts each returned entity with createBean through CollectionUtil.map, so callers receive
     * beans rather than entities.
     */
    @Override
    public List<PackageRowFilter> find(QueryCondition queryCondition) throws Exception {
        List<PackageRowFilterEntity> entities = sessionController.getPackageRowFilterDAO().find(queryCondition);
        return CollectionUtil.map(entities, item -> item.createBean());
    }

    @Override
    public PackageRowFilter findOne(QueryCondition queryCondition) throws Exception {
        PackageRowFilterEntity entity = sessionController.getPackageRowFilterDAO().findOne(queryCondition);
        return entity == null ? null : entity.createBean();
    }

    @Override
    public DataList<PackageRowFilter> findWithTotalCount(QueryCondition queryCondition) throws Exception {
        return null;
    }

    /**
     * Returns every filter stored for the table, whatever its role, by restricting on tableId
     * alone and reusing find.
     */
    @Override
    public List<PackageRowFilter> findByTableId(String tableId) throws Exception {
        return find(QueryFactory.create().addRestriction(RestrictionFactory.eq("tableId", tableId)));
    }

    /**
     * Puts both the tableId and roleId restrictions on one condition, and findOne yields at most
     * one filter, or null when the pair has none.
     */
    @Override
    public PackageRowFilter findByTableIdAndRoleId(String tableId, String roleId) throws Exception {
        return findOne(QueryFactory.create().addRestriction(RestrictionFactory.eq("tableId", tableId))
                                        .addRestriction(RestrictionFactory.eq("roleId", roleId)));
    }

    /**
     * Fetches filters for several tables in one query with an in restriction on tableId, instead
     * of calling findByTableId once per table.
     */
    @Override
    public List<PackageRowFilter> findByTableIds(Set<String> tableIds) throws Exception {
        return find(QueryFactory.create().addRestriction(RestrictionFactory.in("tableId", tableIds)));
    }
}
