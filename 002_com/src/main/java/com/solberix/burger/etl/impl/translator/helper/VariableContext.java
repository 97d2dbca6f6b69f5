/*
 * Holds the values the criteria helper needs from an entity create context: row limit, parameters,
 * load context, the current user's and the creator's row authority, and the current table. Every
 * field starts at a default. The four-argument constructor overrides a default only with a
 * non-null input, except the current user's authority, which is always derived from the context.
 */
package com.solberix.burger.etl.impl.translator.helper;

import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.update.DefaultLoadContext;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.utils.data.NullUtils;

public class VariableContext {
    private LoadContext loadContext = new DefaultLoadContext();
    /**
     * Stays -1 when no limit was given.
     */
    private int rowCount = -1;
    private UserRowAuthority currentUserRowAuth = UserRowAuthority.EMPTY;

    //创建bibean的权限
    private UserRowAuthority createUserRowAuth = UserRowAuthority.EMPTY;

    private ParameterContext parameterContext = new ParameterContext();
    private BunchInfoCreateContext bunchInfoCreateContext = BunchInfoCreateContext.createDefault();
    private String currentTableId;


    public VariableContext(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * A null var leaves the row count, parameters and load context at their defaults.
     */
    public VariableContext(EntityCreateContext var, UserRowAuthority createUserRowAuth,
                           BunchInfoCreateContext bunchInfoCreateContext, String currentTableId) {
        if (var != null && !NullUtils.isNull(var.getLimit())) {
            rowCount = var.getLimit().getLimit();
        }
        if (var != null && !NullUtils.isNull(var.getParam())) {
            parameterContext = var.getParam();
        }
        if (var != null && !NullUtils.isNull(var.getLoadContext())) {
            loadContext = var.getLoadContext();
        }
        if (null != createUserRowAuth) {
            this.createUserRowAuth = createUserRowAuth;
        }
        if (null != bunchInfoCreateContext) {
            this.bunchInfoCreateContext = bunchInfoCreateContext;
        }
        // Set even when var is null, replacing the EMPTY default with whatever
        // getFromVarAggregation returns.
        this.currentUserRowAuth = UserRowAuthority.getFromVarAggregation(var);
        this.currentTableId = currentTableId;
    }

    public LoadContext getLoadContext() {
        return loadContext;
    }

    public int getRowCount() {
        return rowCount;
    }

    public UserRowAuthority getCurrentUserRowAuth() {
        return currentUserRowAuth;
    }

    public UserRowAuthority getCreateUserRowAuth() {
        return createUserRowAuth;
    }

    public ParameterContext getParameterContext() {
        return parameterContext;
    }

    /**
     * With inherit, the current user's authority comes first and the creator's second; without it,
     * only the creator's authority is used.
     */
    public UserRowAuthority[] getAuthorities(boolean inherit) {
        if (inherit) {
            return new UserRowAuthority[]{currentUserRowAuth, createUserRowAuth};
        }
        return new UserRowAuthority[]{createUserRowAuth};
    }

    public String getCurrentTableId() {
        return currentTableId;
    }

    public BunchInfoCreateContext getBunchInfoCreateContext() {
        return bunchInfoCreateContext;
    }

    /**
     * Inverse of the processor parameter's fields-need-extend flag.
     */
    public boolean isFieldsNoNeedExtend() {
        return !bunchInfoCreateContext.getProcessorParameter().isFieldsNeedExtend();
    }
}
