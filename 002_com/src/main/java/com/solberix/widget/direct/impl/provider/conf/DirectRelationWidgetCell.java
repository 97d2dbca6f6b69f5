/*
 * Exposes relation and relation-path queries to the widget layer by forwarding to a
 * RelationPathCell chosen when the object is built. The constructor is private, so instances come
 * only from create(), which wraps a DirectRelationPathCell, or from createForAnalysis(), which
 * wraps a DirectAnalysisRelationPathCell. Both factories give that cell a fresh
 * CommonRelationConfProvider. Methods taking a FineAuthorityUser translate it with
 * AuthorityUserHelper.translate before the call, while WithoutAuth methods pass no user. The
 * wrapper adds no state or call ordering of its own.
 */
package com.solberix.widget.direct.impl.provider.conf;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.relation.RelationViewVO;
import com.solberix.common.api.vo.relation.SimpleMultiPathVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.burger.impl.cell.DirectAnalysisRelationPathCell;
import com.solberix.direct.burger.impl.cell.DirectRelationPathCell;
import com.solberix.direct.burger.impl.cell.relation.CommonRelationConfProvider;
import com.solberix.widget.api.cell.conf.RelationWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.direct.impl.provider.authority.AuthorityUserHelper;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DirectRelationWidgetCell implements RelationWidgetCell {
    /**
     * Set only by the constructor, so the path cell chosen by the factory answers every call for
     * this instance's whole life.
     */
    private RelationPathCell delegate;

    /**
     * Private so that callers must go through one of the two factories below.
     */
    private DirectRelationWidgetCell(RelationPathCell relationCell) {
        this.delegate = relationCell;
    }

    public static DirectRelationWidgetCell create() {
        // Each call builds a new path cell and a new CommonRelationConfProvider, so separate
        // instances share neither object.
        return new DirectRelationWidgetCell(new DirectRelationPathCell(new CommonRelationConfProvider()));
    }

    public static DirectRelationWidgetCell createForAnalysis() {
        // Wired the same way as create(), except that the analysis path cell is chosen instead.
        return new DirectRelationWidgetCell(new DirectAnalysisRelationPathCell(new CommonRelationConfProvider()));
    }

    @Override
    public List<FineBusinessRelation> getAllRelations(FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getAllRelations(AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessRelation> getAllRelationsWithoutAuth() throws FineEngineException {
        return delegate.getAllRelationsWithoutAuth();
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNames(String primaryTable, String foreignTable, FineAuthorityUser authorityUser) throws FineEngineException {
        // The two table names go through in the same order, primary first and foreign second,
        // followed by the translated user.
        return delegate.getRelationsByTableNames(primaryTable, foreignTable, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNamesWithoutAuth(String primaryTable, String foreignTable) throws FineEngineException {
        return delegate.getRelationsByTableNamesWithoutAuth(primaryTable, foreignTable);
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNameWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getRelationsByTableNameWithoutAuth(tableName);
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableName(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getRelationsByTableName(tableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessTable> getRelatedTablesByTableName(String tableName, boolean withFields, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getRelatedTablesByTableName(tableName, withFields, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessRelationPath> getAllRelationPaths(FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getAllRelationPaths(AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessRelationPath> getAllRelationPathsWithoutAuth() throws FineEngineException {
        return delegate.getAllRelationPathsWithoutAuth();
    }

    @Override
    public List<FineBusinessRelationPath> getRelationPathsByTableNamesWithoutAuth(String fromTableName, String toTableName) throws FineEngineException {
        return delegate.getRelationPathsByTableNamesWithoutAuth(fromTableName, toTableName);
    }

    @Override
    public List<FineBusinessRelationPath> getRelationPathsByTableNames(String fromTableName, String toTableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getRelationPathsByTableNames(fromTableName, toTableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<RelationViewVO> getRelationalView(FineAuthorityUser authorityUser) {
        // Unlike most methods here, this one and getSimpleMultiPath declare no
        // FineEngineException, and the Optional comes straight from the delegate.
        return delegate.getRelationalView(AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<SimpleMultiPathVO> getSimpleMultiPath(FineAuthorityUser authorityUser) {
        return delegate.getSimpleMultiPath(AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<SimpleRelationPath> getPrimaryTableRelationPathWithoutSelectTable(String primaryTable, String selectTable) throws FineEngineException {
        // Takes no user and forwards both table names unchanged, so the result is the same whoever
        // asks.
        return delegate.getPrimaryTableRelationPathWithoutSelectTable(primaryTable, selectTable);
    }

    @Override
    public Map<String, SimpleRelationBean> getActiveRelationByTable(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        // Returns the delegate's map directly, keyed by String; nothing in this method copies or
        // filters it.
        return delegate.getActiveRelationByTable(tableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessRelation> getPrimaryTableRelations(List<String> primaryTableNames, FineAuthorityUser authorityUser) throws FineEngineException {
        // The whole list of primary table names goes to the delegate in one call with one
        // translated user, not one call per table.
        return delegate.getPrimaryTableRelations(primaryTableNames, AuthorityUserHelper.translate(authorityUser));
    }


}
