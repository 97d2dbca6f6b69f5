/*
 * Mutable holder for the settings the node and session caches share; only the user is given at
 * construction, and every other value starts as null, false or 0 until set.
 */
package com.solberix.burger.etl.impl.cache;

import com.solberix.burger.etl.impl.cache.strategy.AnalysisCacheStrategy;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;

public class DefaultAnalysisCacheContext implements AnalysisCacheContext {
    /**
     * Must be set before any node is built, because nodes ask it for their store, limits, stream
     * matcher and execution.
     */
    private AnalysisCacheStrategy strategy;
    private boolean inheritPermissionAndRelation = false;
    private int preLimit;
    private int postLimit;
    /**
     * Nodes derive their parameter context and row authority from this user, so a null user fails
     * once the first node is built.
     */
    private UserAuthority user;
    /**
     * Supplies the operator beans each node processes up to its depth; it must be set before nodes
     * are built.
     */
    private FineAnalysisTable table;
    /**
     * Set by AnalysisSessionCacheImpl's constructor when it is created with this context.
     */
    private AnalysisSessionCache sessionCache;

    public DefaultAnalysisCacheContext(UserAuthority user) {
        this.user = user;
    }

    @Override
    public AnalysisCacheStrategy getStrategy() {
        return strategy;
    }

    @Override
    public void setStrategy(AnalysisCacheStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public int getPreLimit() {
        return preLimit;
    }

    @Override
    public void setPreLimit(int limit) {
        this.preLimit = limit;
    }

    @Override
    public boolean isInheritPermissionAndRelation() {
        return inheritPermissionAndRelation;
    }

    @Override
    public void setInheritPermissionAndRelation(boolean inheritPermissionAndRelation) {
        this.inheritPermissionAndRelation = inheritPermissionAndRelation;
    }

    @Override
    public UserAuthority getUser() {
        return user;
    }

    @Override
    public FineAnalysisTable getTable() {
        return table;
    }

    @Override
    public void setTable(FineAnalysisTable table) {
        this.table = table;
    }

    @Override
    public AnalysisSessionCache getSessionCache() {
        return sessionCache;
    }

    @Override
    public void setSessionCache(AnalysisSessionCache sessionCache) {
        this.sessionCache = sessionCache;
    }

    @Override
    public int getPostLimit() {
        return postLimit;
    }

    @Override
    public void setPostLimit(int postLimit) {
        this.postLimit = postLimit;
    }
}
