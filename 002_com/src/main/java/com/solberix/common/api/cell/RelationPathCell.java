/*
 * Declares reads and writes of table relations and of the relation paths built from them. Adding
 * and removing relations return a TableChangeResultDTO, while path updates return a boolean. Reads
 * come as authority-checked and WithoutAuth pairs. Lookups return lists, maps or sets rather than
 * Optional, except the two view methods.
 */
package com.solberix.common.api.cell;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.relation.RelationViewVO;
import com.solberix.common.api.vo.relation.SimpleMultiPathVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.exception.FineEngineException;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Reads and changes the relations between tables and the relation paths built from them.
 */
public interface RelationPathCell {

    TableChangeResultDTO addRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser) throws FineEngineException;

    TableChangeResultDTO removeRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Takes the whole list of paths to update in one call, like the relation writes above.
     */
    boolean updateRelationPath(List<FineBusinessRelationPath> paths, UserAuthority authorityUser) throws FineEngineException;

    List<FineBusinessRelation> getAllRelations(UserAuthority authorityUser) throws FineEngineException;

    List<FineBusinessRelation> getAllRelationsWithoutAuth() throws FineEngineException;

    /**
     * The checked form takes both table names; the WithoutAuth form after it takes a primary and a
     * foreign argument in the same order.
     */
    List<FineBusinessRelation> getRelationsByTableNames(String primaryTableName, String foreignTableName, UserAuthority authorityUser) throws FineEngineException;

    List<FineBusinessRelation> getRelationsByTableNamesWithoutAuth(String primaryTableId, String foreignTableId) throws FineEngineException;

    List<FineBusinessRelation> getRelationsByTableNameWithoutAuth(String tableName) throws FineEngineException;

    List<FineBusinessRelation> getRelationsByTableName(String tableName, UserAuthority authorityUser) throws FineEngineException;

    List<FineBusinessTable> getRelatedTablesByTableName(String tableName, boolean withFields, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Declares no exception and takes no authority, as isRelationUsedInAnalysisTable does.
     */
    List<String> getAttachedTableNames(String tableName);

    boolean isRelationUsedInAnalysisTable(FineBusinessRelation relation);

    List<FineBusinessRelationPath> getAllRelationPaths(UserAuthority authorityUser) throws FineEngineException;

    List<FineBusinessRelationPath> getAllRelationPathsWithoutAuth() throws FineEngineException;

    List<FineBusinessRelationPath> getRelationPathsByTableNamesWithoutAuth(String fromTableName, String toTableName) throws FineEngineException;

    List<FineBusinessRelationPath> getRelationPathsByTableNames(String fromTableName, String toTableName, UserAuthority authorityUser) throws FineEngineException;

    /**
     * The two view methods return Optional and declare no exception, so a missing view comes back
     * empty.
     */
    Optional<RelationViewVO> getRelationalView(UserAuthority authorityUser);

    Optional<SimpleMultiPathVO> getSimpleMultiPath(UserAuthority authorityUser);

    /**
     * Returns relation beans keyed by string for one table; getActiveRelationByTable has the same
     * shape.
     */
    Map<String, SimpleRelationBean> getTableRelationInfo(String tableName, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Takes a one-side table name and a selected table name, with no authority.
     */
    List<SimpleRelationPath> getPrimaryTableRelationPathWithoutSelectTable(String oneSideTableName, String selectTable) throws FineEngineException;

    Map<String, SimpleRelationBean> getActiveRelationByTable(String tableName, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Returns a set, so each table in the paths appears once.
     */
    Set<String> getTablesInPathByTableNameWithoutAuth(String tableName) throws FineEngineException;

    /**
     * Takes several table names at once and returns one combined list.
     */
    List<FineBusinessRelation> getPrimaryTableRelations(List<String> tableNames, UserAuthority authorityUser) throws FineEngineException;
}
