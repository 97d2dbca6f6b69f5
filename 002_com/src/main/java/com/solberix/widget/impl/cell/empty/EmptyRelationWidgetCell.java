/*
 * Implements RelationWidgetCell with no relation data for any table or user. List and Map results
 * are null rather than empty. The relational view and the multi-path view come back as empty
 * Optionals. Callers therefore need a null check for collections and an isPresent check for the
 * views. No state is kept between calls.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.relation.RelationViewVO;
import com.solberix.common.api.vo.relation.SimpleMultiPathVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.conf.RelationWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class EmptyRelationWidgetCell implements RelationWidgetCell {
    /**
     * Both the user-scoped and WithoutAuth variants return null, so the user argument changes
     * nothing. The same pairing holds for the lookups by table names below.
     */
    @Override
    public List<FineBusinessRelation> getAllRelations(FineAuthorityUser authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public List<FineBusinessRelation> getAllRelationsWithoutAuth() throws FineEngineException {
        return null;
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNames(String primaryTableName, String foreignTableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNamesWithoutAuth(String primaryTableName, String foreignTableName) throws FineEngineException {
        return null;
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return null;
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableName(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return null;
    }

    /**
     * EmptyConfigWidgetCell's method with this signature returns a new empty list, but this one
     * returns null. Callers working with both classes must allow for both results.
     */
    @Override
    public List<FineBusinessTable> getRelatedTablesByTableName(String tableName, boolean withFields, FineAuthorityUser authorityUser) throws FineEngineException {
        return null;
    }

    /**
     * Relation path queries all return null, with or without a user, whether by table pair or in
     * full.
     */
    @Override
    public List<FineBusinessRelationPath> getAllRelationPaths(FineAuthorityUser authorityUser) throws FineEngineException{
        return null;
    }

    @Override
    public List<FineBusinessRelationPath> getAllRelationPathsWithoutAuth() throws FineEngineException {
        return null;
    }

    @Override
    public List<FineBusinessRelationPath> getRelationPathsByTableNamesWithoutAuth(String fromTableName, String toTableName) throws FineEngineException {
        return null;
    }

    @Override
    public List<FineBusinessRelationPath> getRelationPathsByTableNames(String fromTableName, String toTableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return null;
    }

    /**
     * Views are empty Optionals, not null, so isPresent checks are enough here.
     */
    @Override
    public Optional<RelationViewVO> getRelationalView(FineAuthorityUser authorityUser){
        return Optional.empty();
    }

    @Override
    public  Optional<SimpleMultiPathVO> getSimpleMultiPath(FineAuthorityUser authorityUser){
        return Optional.empty();
    }
    /**
     * Null for any pair of primary and selected tables, including equal names.
     */
    @Override
    public List<SimpleRelationPath> getPrimaryTableRelationPathWithoutSelectTable(String primaryTable, String selectTable) throws FineEngineException{
        return null;
    }

    /**
     * Returns a null map rather than an empty one, so lookups by relation key on the result need a
     * null guard first.
     */
    @Override
    public Map<String, SimpleRelationBean> getActiveRelationByTable(String tableName, FineAuthorityUser authorityUser) throws FineEngineException{
        return null;
    }
    @Override
    public List<FineBusinessRelation> getPrimaryTableRelations(List<String> tableNames, FineAuthorityUser authorityUser) throws FineEngineException {
        return null;
    }
}
