/*
 * Collects the settings for an EntityCreateContext and turns them into a
 * DefaultEntityCreateContext. Each field starts with a default: no row limit, offset 0, empty
 * parameters, no row authority, a default load context and the analysis configuration provider.
 * setVariable copies an existing context over these, and build then produces a new context from
 * whatever is set.
 */
package com.solberix.common.api.datasource.entity.build;

import com.solberix.api.criterion.limit.Limit;
import com.solberix.common.api.datasource.entity.build.authority.RowAuthority;
import com.solberix.common.api.datasource.entity.build.update.DefaultLoadContext;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.impl.criterion.limit.LimitImpl;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;

/**
 *  Entity创建的环境依赖信息
 */
public class EntityCreateContextBuilder {
    /**
     * -1 stands for no row limit, the same value DefaultEntityCreateContext reports when it has no
     * Limit.
     */
    private int limit=-1;
    private int offset=0;

    private ParameterContext param=new ParameterContext();

    private RowAuthority rowAuth=null;

    private LoadContext loadContext=new DefaultLoadContext();

    private EntityCreatorConfProvider confProvider= EntityCreatorConfProviderHelper.createForAnalysis();

    public EntityCreateContextBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public EntityCreateContextBuilder setLoadContext(LoadContext loadContext) {
        this.loadContext = loadContext;
        return this;
    }

    public EntityCreateContextBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public EntityCreateContextBuilder setParam(ParameterContext param) {
        this.param = param;
        return this;
    }

    public EntityCreateContextBuilder setRowAuth(RowAuthority rowAuth) {
        this.rowAuth = rowAuth;
        return this;
    }

    public EntityCreateContextBuilder setConfProvider(EntityCreatorConfProvider confProvider) {
        this.confProvider = confProvider;
        return this;
    }

    public EntityCreateContextBuilder setVariable(EntityCreateContext variable) {
        // A null context leaves every current setting untouched.
        if(null!=variable){
            Limit limit = variable.getLimit();
            // Limit and offset are copied only when the source has a Limit; a source without one
            // keeps this builder's current values, for example -1 and 0.
            if(null!=limit){
                this.limit=limit.getLimit();
                this.offset=limit.getOffset();
            }
            // These four are overwritten even when the source holds null, so copying a context
            // with no row authority clears any row authority set earlier.
            this.loadContext=variable.getLoadContext();
            this.rowAuth=variable.getRowAuth();
            this.param=variable.getParam();
            this.confProvider=variable.getEntityCreatorConfProvider();
        }
        return this;
    }
    public EntityCreateContext build(){
        DefaultEntityCreateContext v=new DefaultEntityCreateContext();
        // The limit is always wrapped in a new LimitImpl, so a built context never has a null
        // Limit even when the default -1 is kept.
        v.setLimit(new LimitImpl(limit,offset));
        v.setParam(param);
        v.setRowAuth(rowAuth);
        // The load context, parameters and provider are passed by reference, so contexts built
        // from one builder share them.
        v.setLoadContext(loadContext);
        v.setEntityCreatorConfProvider(confProvider);
        return v;
    }
}
