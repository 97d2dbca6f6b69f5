/*
 * Bundles two booleans into one response. create sets both in one call. equals, hashCode and clone
 * use both, so the bean has four distinct states.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Whether a table has relations and whether the user may edit it.
 */
public class TableEditStatusResponseBean implements Bean {
    /**
     * Defaults to false. A bean from the no-argument constructor reports no relation and no
     * authority until set.
     */
    private boolean relation;
    private boolean authority;

    public boolean isRelation() {
        return relation;
    }

    public void setRelation(boolean relation) {
        this.relation = relation;
    }

    public boolean isAuthority() {
        return authority;
    }

    public void setAuthority(boolean authority) {
        this.authority = authority;
    }

    /**
     * relation comes first, then authority. For example, create(true, false) gives isRelation()
     * true and isAuthority() false. Both are boolean, so swapping the arguments compiles silently.
     */
    public static TableEditStatusResponseBean create(boolean relation, boolean authority) {
        TableEditStatusResponseBean bean = new TableEditStatusResponseBean();
        bean.setRelation(relation);
        bean.setAuthority(authority);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableEditStatusResponseBean
                && AssistUtils.equals(relation, ((TableEditStatusResponseBean) o).relation)
                && AssistUtils.equals(authority, ((TableEditStatusResponseBean) o).authority);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(relation, authority);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableEditStatusResponseBean clone() {
        TableEditStatusResponseBean bean = new TableEditStatusResponseBean();
        bean.setRelation(relation);
        bean.setAuthority(authority);
        return bean;
    }
}
