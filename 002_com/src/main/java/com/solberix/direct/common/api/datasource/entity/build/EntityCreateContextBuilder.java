/*
 * Collects limit, offset, parameters, row authority, load context and configuration provider, then
 * builds a new `DefaultEntityCreateContext` from them. Defaults are limit -1, offset 0, a fresh
 * `ParameterContext`, a `DefaultLoadContext`, the analysis configuration provider and no row
 * authority. Setters overwrite one another in call order, so `setVariable` and the single setters
 * must be sequenced carefully.
 */
package com.solberix.direct.common.api.datasource.entity.build;

import com.solberix.api.criterion.limit.Limit;
import com.solberix.common.api.datasource.entity.build.DefaultEntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.datasource.entity.build.authority.RowAuthority;
import com.solberix.common.api.datasource.entity.build.update.DefaultLoadContext;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.direct.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.impl.criterion.limit.LimitImpl;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;

public class EntityCreateContextBuilder {
    /**
     * Stays -1 unless set; `build` passes it to `LimitImpl` unchanged.
     */
    private int limit = -1;
    private int offset = 0;
    private ParameterContext param = new ParameterContext();
    private RowAuthority rowAuth = null;
    private LoadContext loadContext = new DefaultLoadContext();
    private EntityCreatorConfProvider confProvider = EntityCreatorConfProviderHelper.createForAnalysis();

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

    /**
     * Copies an existing context over whatever was set before; null input changes nothing. Limit
     * and offset are copied only when the context has a limit. The other four fields are always
     * copied, even when null. For example, `setLimit(10).setVariable(ctx)` with limit 100 and
     * offset 20 yields 100/20, while `setVariable(ctx).setLimit(10)` yields 10/20.
     */
    public EntityCreateContextBuilder setVariable(EntityCreateContext variable) {
        if (null != variable) {
            Limit limit = variable.getLimit();
            if (null != limit) {
                this.limit = limit.getLimit();
                this.offset = limit.getOffset();
            }
            this.loadContext = variable.getLoadContext();
            this.rowAuth = variable.getRowAuth();
            this.param = variable.getParam();
            this.confProvider = variable.getEntityCreatorConfProvider();
        }
        return this;
    }

    /**
     * Each call makes a new context and a new `LimitImpl`, but the parameter, load context, row
     * authority and provider objects are shared between contexts built from this builder.
     */
    public EntityCreateContext build() {
        DefaultEntityCreateContext variable = new DefaultEntityCreateContext();
        variable.setLimit(new LimitImpl(limit, offset));
        variable.setParam(param);
        variable.setRowAuth(rowAuth);
        variable.setLoadContext(loadContext);
        variable.setEntityCreatorConfProvider(confProvider);
        return variable;
    }
}
