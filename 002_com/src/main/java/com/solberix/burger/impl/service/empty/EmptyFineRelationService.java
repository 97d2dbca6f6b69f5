/*
 * Implements FineRelationService with fixed answers that ignore the arguments. Add, remove, update
 * and both check methods return false, the two list lookups return an immutable empty list, and
 * the relation view is a newly constructed RelationViewBean. Nothing is stored, so a relation
 * added here is still absent from a later lookup.
 */
package com.solberix.burger.impl.service.empty;

import com.solberix.burger.api.bean.configuration.relation.RelationViewBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.burger.api.request.configuration.relation.RelationConfigRecordRequestBean;
import com.solberix.burger.api.service.FineRelationService;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.exception.FineEngineException;

import java.util.Collections;
import java.util.List;

public class EmptyFineRelationService implements FineRelationService {

    @Override
    public boolean addTableRelation(RelationConfigRecordRequestBean relation, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean removeTableRelation(RelationConfigRecordRequestBean relationName, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean updateTableRelation(RelationConfigRecordRequestBean oldRelation, RelationConfigRecordRequestBean newRelation, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public List<FineBusinessRelation> getAllTableRelationWithTable(String tableName) throws FineEngineException {
        return Collections.emptyList();
    }

    /**
     * Reports the relation as unused for any request, including null.
     */
    @Override
    public boolean relationUsedCheck(RelationConfigRecordRequestBean relation) throws FineEngineException {
        return false;
    }

    /**
     * Unlike the false and empty-list answers, this builds a new bean on every call, so callers
     * get a non-null view and each call's object is distinct.
     */
    @Override
    public RelationViewBean getRelationalView(UserAuthority authorityUser) throws FineEngineException {
        return new RelationViewBean();
    }

    @Override
    public List<SimpleRelationPath> getPrimaryTableRelationPathWithoutSelectTable(String primaryTableName, String foreignTableName) throws FineEngineException {
        // Both table names are ignored, so no path search happens and the immutable empty list
        // comes back even when the names match.
        return Collections.emptyList();
    }

    @Override
    public boolean checkTableRelation(String name) throws FineEngineException {
        return false;
    }
}
