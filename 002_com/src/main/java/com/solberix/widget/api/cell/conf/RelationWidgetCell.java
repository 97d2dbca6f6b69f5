/*
 * Reads relations between business tables and the relation paths built from them, plus relational
 * and multi-path views for a user. Most reads come in a user-checked form and a WithoutAuth form.
 * Table pairs are passed as first and second for relations but as primary and foreign for paths.
 * For the path methods, the argument names fix which table is the primary side.
 */
package com.solberix.widget.api.cell.conf;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.relation.RelationViewVO;
import com.solberix.common.api.vo.relation.SimpleMultiPathVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface RelationWidgetCell {

    List<FineBusinessRelation> getAllRelations(FineAuthorityUser user) throws FineEngineException;

    List<FineBusinessRelation> getAllRelationsWithoutAuth() throws FineEngineException;

    List<FineBusinessRelation> getRelationsByTableNames(String firstTableId, String secondTableId, FineAuthorityUser user) throws FineEngineException;

    List<FineBusinessRelation> getRelationsByTableNamesWithoutAuth(String firstTableId, String secondTableId) throws FineEngineException;

    List<FineBusinessRelation> getRelationsByTableNameWithoutAuth(String tableId) throws FineEngineException;

    List<FineBusinessRelation> getRelationsByTableName(String tableId, FineAuthorityUser user) throws FineEngineException;

    List<FineBusinessTable> getRelatedTablesByTableName(String tableId, boolean paraAddGroup, FineAuthorityUser user) throws FineEngineException;

    List<FineBusinessRelationPath> getAllRelationPaths(FineAuthorityUser user) throws FineEngineException;

    List<FineBusinessRelationPath> getAllRelationPathsWithoutAuth() throws FineEngineException;

    List<FineBusinessRelationPath> getRelationPathsByTableNamesWithoutAuth(String primaryTableId, String foreignTableId) throws FineEngineException;

    List<FineBusinessRelationPath> getRelationPathsByTableNames(String primaryTableId, String foreignTableId, FineAuthorityUser user) throws FineEngineException;

    /**
     * These two view methods return Optional and declare no checked exception, so callers handle
     * an empty result instead of catching FineEngineException.
     */
    Optional<RelationViewVO> getRelationalView(FineAuthorityUser user);

    Optional<SimpleMultiPathVO> getSimpleMultiPath(FineAuthorityUser user);

    List<SimpleRelationPath> getPrimaryTableRelationPathWithoutSelectTable(String primaryTableId, String foreignTableId) throws FineEngineException;

    /**
     * Returns the active relations for one table keyed by String, the same map shape that
     * ConfigWidgetCell.getTableRelations uses.
     */
    Map<String, SimpleRelationBean> getActiveRelationByTable(String tableName, FineAuthorityUser user) throws FineEngineException;

    /**
     * Takes a whole list of table names in one call instead of needing one lookup per table.
     */
    List<FineBusinessRelation> getPrimaryTableRelations(List<String> tableNames, FineAuthorityUser user) throws FineEngineException;
}
