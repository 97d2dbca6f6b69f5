/*
 * A mutable, serializable holder with a getter and setter for each part of an entity build. The
 * configuration is read through the conf provider, and the limit, parameters, row authority and
 * load context are taken from the same object.
 */
package com.solberix.common.api.datasource.entity.build;

import com.solberix.api.criterion.limit.Limit;
import com.solberix.common.api.datasource.entity.build.authority.RowAuthority;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;

import java.io.Serializable;

/**
 * What an entity is built with: the configuration to read, the row limit, the parameters, the row
 * authority and the load context.
 */
public interface EntityCreateContext extends Serializable {

    Limit getLimit();

    void setLimit(Limit limit);

    /**
     * The row limit as a count; zero or less means no limit.
     */
    int getRowCount();

    ParameterContext getParam();

    void setParam(ParameterContext parameterContext);

    RowAuthority getRowAuth();

    void setRowAuth(RowAuthority rowAuth);

    LoadContext getLoadContext();

    void setLoadContext(LoadContext loadContext);

    EntityCreatorConfProvider getEntityCreatorConfProvider();

    /**
     * The provider's field lookups take an EntityCreateContext, so the provider set here can be
     * passed this same context when it reads fields.
     */
    void setEntityCreatorConfProvider(EntityCreatorConfProvider provider);
}
