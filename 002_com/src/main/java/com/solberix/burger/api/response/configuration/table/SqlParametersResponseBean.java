/*
 * Returns a list of parameter names as one response. create wraps a list that is already built.
 * equals and hashCode depend on that list alone. clone passes the list through
 * BeanCloneUtils.clone instead of reusing the field.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * The parameter names of a SQL.
 */
public class SqlParametersResponseBean implements Bean {
    private List<String> params;

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    /**
     * The list is stored as given. The caller's later changes to it show through this bean, and a
     * null argument is kept as null.
     */
    public static SqlParametersResponseBean create(List<String> params) {
        SqlParametersResponseBean bean = new SqlParametersResponseBean();
        bean.setParams(params);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SqlParametersResponseBean
                && AssistUtils.equals(params, ((SqlParametersResponseBean) o).params);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(params);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SqlParametersResponseBean clone() {
        SqlParametersResponseBean bean = new SqlParametersResponseBean();
        // This is the only field, so the clone's state is just the result of BeanCloneUtils.clone
        // on this bean's list.
        bean.setParams(BeanCloneUtils.clone(params));
        return bean;
    }
}
