/*
 * A do-nothing RelationPathCell. Every method ignores its arguments and returns a fixed value: a
 * failed TableChangeResultDTO, false, an immutable empty collection or an empty Optional. None of
 * the bodies reads or changes state, and none actually throws the declared FineEngineException.
 * Callers get "nothing configured" answers without any relation storage behind them.
 */
package com.solberix.common.impl.cell.empty;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.relation.RelationViewVO;
import com.solberix.common.api.vo.relation.SimpleMultiPathVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.exception.FineEngineException;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Has no fields, so one instance can be shared freely between callers and threads.
 */
public class EmptyRelationPathCell implements RelationPathCell {

    @Override
    public TableChangeResultDTO addRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser) throws FineEngineException {
        // Reports failure rather than success, so callers can tell that no relation was stored.
        return TableChangeResultDTO.fail();
    }

    @Override
    public TableChangeResultDTO removeRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser) throws FineEngineException {
        // Removal also reports failure, because nothing is ever held that could be removed.
        return TableChangeResultDTO.fail();
    }

    @Override
    public boolean updateRelationPath(List<FineBusinessRelationPath> paths, UserAuthority authorityUser) throws FineEngineException {
        // Returns false to signal that no path was updated.
        return false;
    }

    @Override
    public List<FineBusinessRelation> getAllRelations(UserAuthority authorityUser) throws FineEngineException {
        // Collections.emptyList is a shared immutable list, so a caller that tries to add to the
        // result gets UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessRelation> getAllRelationsWithoutAuth() throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNames(String primaryTableName, String foreignTableName, UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNamesWithoutAuth(String primaryTableId, String foreignTableId) throws FineEngineException {
        // Returns the same empty result whatever ids are passed, including null ones.
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableName(String tableName, UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessTable> getRelatedTablesByTableName(String tableName, boolean withFields, UserAuthority authorityUser) throws FineEngineException {
        // The withFields flag makes no difference, because no tables are ever returned.
        return Collections.emptyList();
    }
    @Override
    public List<String> getAttachedTableNames(String tableName) {
        return Collections.emptyList();
    }

    @Override
    public boolean isRelationUsedInAnalysisTable(FineBusinessRelation relation) {
        // Every relation is reported as unused by analysis tables.
        return false;
    }

    @Override
    public List<FineBusinessRelationPath> getAllRelationPaths(UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessRelationPath> getAllRelationPathsWithoutAuth() throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessRelationPath> getRelationPathsByTableNamesWithoutAuth(String fromTableName, String toTableName) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessRelationPath> getRelationPathsByTableNames(String fromTableName, String toTableName, UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public Optional<RelationViewVO> getRelationalView(UserAuthority authorityUser) {
        // Returns an empty Optional rather than null, so callers must check isPresent before
        // reading the view.
        return Optional.empty();
    }

    @Override
    public Optional<SimpleMultiPathVO> getSimpleMultiPath(UserAuthority authorityUser) {
        return Optional.empty();
    }

    @Override
    public Map<String, SimpleRelationBean> getTableRelationInfo(String tableName, UserAuthority authorityUser) throws FineEngineException {
        // Collections.emptyMap is immutable, and callers must copy it before putting entries.
        return Collections.emptyMap();
    }

    @Override
    public List<SimpleRelationPath> getPrimaryTableRelationPathWithoutSelectTable(String oneSideTableName, String selectTable) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public Map<String, SimpleRelationBean> getActiveRelationByTable(String tableName, UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptyMap();
    }

    @Override
    public Set<String> getTablesInPathByTableNameWithoutAuth(String tableName) throws FineEngineException {
        // Collections.emptySet is likewise immutable.
        return Collections.emptySet();
    }

    @Override
    public List<FineBusinessRelation> getPrimaryTableRelations(List<String> tableNames, UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptyList();
    }
}
