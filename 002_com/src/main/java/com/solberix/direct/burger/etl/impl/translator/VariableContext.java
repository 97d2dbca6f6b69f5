/*
 * Gathers the per-translation settings: a row limit, load context, parameter context, two user row
 * authorities, a bunch-info create context and the current table id. Each field has a default that
 * the four-argument constructor replaces only when the EntityCreateContext, or the piece read from
 * it, is present. The int constructor sets only the row count. Subclasses and package code read
 * the settings through the getters.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.update.DefaultLoadContext;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.utils.data.NullUtils;

public class VariableContext {
    protected LoadContext loadContext = new DefaultLoadContext();
    /**
     * Stays -1 unless a limit is found in the EntityCreateContext or the int constructor supplies
     * a value.
     */
    private int rowCount = -1;
    private UserRowAuthority currentUserRowAuth = UserRowAuthority.EMPTY;
    private UserRowAuthority createUserRowAuth = UserRowAuthority.EMPTY;
    private ParameterContext parameterContext = new ParameterContext();
    private BunchInfoCreateContext bunchInfoCreateContext = BunchInfoCreateContext.createDefault();
    protected String currentTableId;

    /**
     * Every field except rowCount keeps its initializer default, and currentTableId stays null.
     */
    VariableContext(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * Each sub-value is checked on its own. A context carrying only a limit therefore keeps the
     * default parameter and load contexts.
     */
    VariableContext(EntityCreateContext entityCreateContext, UserRowAuthority createUserRowAuth, BunchInfoCreateContext
            bunchInfoCreateContext, String currentTableId) {
        if (entityCreateContext != null && !NullUtils.isNull(entityCreateContext.getLimit())) {
            this.rowCount = entityCreateContext.getLimit().getLimit();
        }
        if (entityCreateContext != null && !NullUtils.isNull(entityCreateContext.getParam())) {
            this.parameterContext = entityCreateContext.getParam();
        }
        if (entityCreateContext != null && !NullUtils.isNull(entityCreateContext.getLoadContext())) {
            this.loadContext = entityCreateContext.getLoadContext();
        }
        // Null arguments keep the EMPTY authority and the createDefault context, so those two
        // fields are only ever replaced by non-null values.
        if (null != createUserRowAuth) {
            this.createUserRowAuth = createUserRowAuth;
        }
        if (null != bunchInfoCreateContext) {
            this.bunchInfoCreateContext = bunchInfoCreateContext;
        }
        // Unlike the other fields, this one is assigned without a null check, even when
        // entityCreateContext is null. Its value is whatever getFromVarAggregation returns, not
        // necessarily the EMPTY default.
        this.currentUserRowAuth = UserRowAuthority.getFromVarAggregation(entityCreateContext);
        this.currentTableId = currentTableId;
    }

    public LoadContext getLoadContext() {
        return loadContext;
    }

    public int getRowCount() {
        return rowCount;
    }

    protected UserRowAuthority getCurrentUserRowAuth() {
        return currentUserRowAuth;
    }

    protected UserRowAuthority getCreateUserRowAuth() {
        return createUserRowAuth;
    }

    protected ParameterContext getParameterContext() {
        return parameterContext;
    }

    /**
     * inherit true gives a two-element array, with the current authority first and the create
     * authority second. inherit false gives only the create authority. A new array is built on
     * every call.
     */
    protected UserRowAuthority[] getAuthorities(boolean inherit) {
        if (inherit) {
            return new UserRowAuthority[]{this.currentUserRowAuth, this.createUserRowAuth};
        }
        return new UserRowAuthority[]{this.createUserRowAuth};
    }

    public String getCurrentTableId() {
        return currentTableId;
    }

    public BunchInfoCreateContext getBunchInfoCreateContext() {
        return bunchInfoCreateContext;
    }

    /**
     * Inverts the processor parameter's flag. It reads through bunchInfoCreateContext, which the
     * constructor replaces only with a non-null argument.
     */
    protected boolean isFieldsNoNeedExtend() {
        return !bunchInfoCreateContext.getProcessorParameter().isFieldsNeedExtend();
    }
}
