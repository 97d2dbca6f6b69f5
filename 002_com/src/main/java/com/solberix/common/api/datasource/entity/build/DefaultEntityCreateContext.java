/*
 * Plain mutable holder implementing EntityCreateContext for the row limit, parameters, row
 * authority, load context and configuration provider used when creating entities. Each setter just
 * replaces the field, and each getter returns it as stored.
 */
package com.solberix.common.api.datasource.entity.build;

import com.solberix.api.criterion.limit.Limit;
import com.solberix.common.api.datasource.entity.build.authority.RowAuthority;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;

public class DefaultEntityCreateContext implements EntityCreateContext {
    private static final long serialVersionUID = -4608432123211058709L;
    /**
     * null means no row limit, which getRowCount reports as -1.
     */
    private Limit limit;//默认不限制行数
    private ParameterContext param;
    /**
     * 可以为null，但是产生不一样的行权限实体
     */
    private RowAuthority rowAuth;

    private LoadContext loadContext;

    private EntityCreatorConfProvider confProvider;
    @Override
    public Limit getLimit() {
        return limit;
    }

    @Override
    public void setLimit(Limit limit) {
        this.limit = limit;
    }

    @Override
    public int getRowCount(){
        // With no Limit set the row count is -1; otherwise it is whatever the Limit reports, for
        // example 100 for a limit built with 100.
        if(null==limit){
            return -1;
        }
        return this.limit.getLimit();
    }
    @Override
    public ParameterContext getParam() {
        return param;
    }

    @Override
    public void setParam(ParameterContext parameterContext) {
        this.param = parameterContext;
    }

    @Override
    public RowAuthority getRowAuth() {
        return rowAuth;
    }

    @Override
    public void setRowAuth(RowAuthority rowAuth) {
        this.rowAuth = rowAuth;
    }

    @Override
    public LoadContext getLoadContext() {
        return loadContext;
    }

    @Override
    public void setLoadContext(LoadContext loadContext) {
        this.loadContext = loadContext;
    }

    @Override
    public EntityCreatorConfProvider getEntityCreatorConfProvider() {
        return confProvider;
    }

    @Override
    public void setEntityCreatorConfProvider(EntityCreatorConfProvider provider) {
        this.confProvider =provider;
    }
}
