/*
 * Exposes relation and relation-path queries through the RelationWidgetCell interface by
 * forwarding each call to one RelationPathCell chosen when the instance is created. Instances come
 * only from two factories. create wires a SpiderRelationPathCell over a
 * CommonRelationConfProvider, and createForAnalysis wires a SpiderAnalysisRelationPathCell over an
 * AnalysisRelationConfProvider, so the same methods read either the common or the analysis
 * relation configuration. Methods taking a FineAuthorityUser translate it with AuthorityUserHelper
 * before forwarding, while the WithoutAuth ones pass only their table names.
 */
package com.solberix.widget.spider.impl.provider.conf;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.burger.impl.cell.SpiderAnalysisRelationPathCell;
import com.solberix.burger.impl.cell.SpiderRelationPathCell;
import com.solberix.burger.impl.cell.relation.AnalysisRelationConfProvider;
import com.solberix.burger.impl.cell.relation.CommonRelationConfProvider;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.relation.RelationViewVO;
import com.solberix.common.api.vo.relation.SimpleMultiPathVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.conf.RelationWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.spider.impl.helper.AuthorityUserHelper;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class SpiderRelationWidgetCell implements RelationWidgetCell {

    /**
     * Declared as the RelationPathCell interface, but the only constructor fills it with a
     * SpiderRelationPathCell or a subtype; it is set once and not changed afterwards.
     */
    private RelationPathCell delegate;

    /**
     * Private, so callers must go through create or createForAnalysis, which decide which
     * configuration provider the delegate reads.
     */
    private SpiderRelationWidgetCell(SpiderRelationPathCell delegate) {
        this.delegate = delegate;
    }

    public static SpiderRelationWidgetCell create() {
        return new SpiderRelationWidgetCell(new SpiderRelationPathCell(new CommonRelationConfProvider()));
    }

    /**
     * Compiles only because SpiderAnalysisRelationPathCell is a subtype of SpiderRelationPathCell,
     * the constructor's parameter type; each call builds a fresh delegate and provider pair.
     */
    public static SpiderRelationWidgetCell createForAnalysis() {
        return new SpiderRelationWidgetCell(new SpiderAnalysisRelationPathCell(new AnalysisRelationConfProvider()));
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
    public List<FineBusinessRelation> getRelationsByTableNames(String primaryTableName, String foreignTableName, FineAuthorityUser authorityUser) throws FineEngineException {
        // The primary and foreign table names are forwarded in the same order, together with the
        // translated user; how the direction of the pair is matched is decided by the delegate.
        return delegate.getRelationsByTableNames(primaryTableName, foreignTableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNamesWithoutAuth(String primaryTableName, String foreignTableName) throws FineEngineException {
        return delegate.getRelationsByTableNamesWithoutAuth(primaryTableName, foreignTableName);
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

    /**
     * From and to table names are forwarded as given; this differs from the WithoutAuth variant
     * above only by the trailing translated user.
     */
    @Override
    public List<FineBusinessRelationPath> getRelationPathsByTableNames(String fromTableName, String toTableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getRelationPathsByTableNames(fromTableName, toTableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<RelationViewVO> getRelationalView(FineAuthorityUser authorityUser) {
        // Unlike most methods here, it declares no FineEngineException, matching the delegate's
        // getRelationalView; an absent view arrives as the delegate's empty Optional.
        return delegate.getRelationalView(AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<SimpleMultiPathVO> getSimpleMultiPath(FineAuthorityUser authorityUser) {
        // Same shape as getRelationalView: no checked exception, and the delegate's Optional is
        // returned as is.
        return delegate.getSimpleMultiPath(AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<SimpleRelationPath> getPrimaryTableRelationPathWithoutSelectTable(String primaryTable, String selectTable) throws FineEngineException {
        // Takes no user at all even though its name lacks the WithoutAuth suffix; both table names
        // go to the delegate unchanged.
        return delegate.getPrimaryTableRelationPathWithoutSelectTable(primaryTable, selectTable);
    }

    @Override
    public Map<String, SimpleRelationBean> getActiveRelationByTable(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        // Returns the delegate's String-keyed map of SimpleRelationBean for the table, computed
        // with the translated user.
        return delegate.getActiveRelationByTable(tableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessRelation> getPrimaryTableRelations(List<String> tableNames, FineAuthorityUser authorityUser) throws FineEngineException {
        // The list of table names is handed over as is, together with the translated user, and the
        // delegate's list comes back unchanged.
        return delegate.getPrimaryTableRelations(tableNames, AuthorityUserHelper.translate(authorityUser));
    }
}
