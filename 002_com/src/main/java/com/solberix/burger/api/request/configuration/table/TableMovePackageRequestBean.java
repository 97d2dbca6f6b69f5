/*
 * Holds only the target package id; equality, hashing and the copy all depend on that single
 * string.
 */
package com.solberix.burger.api.request.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The package a table is moved to.
 */
public class TableMovePackageRequestBean implements Bean {
    /**
     * Only the destination is carried here, the bean names no table, and the id is null until set.
     */
    private String newPackId;

    public String getNewPackId() {
        return newPackId;
    }

    public void setNewPackId(String newPackId) {
        this.newPackId = newPackId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableMovePackageRequestBean
                && AssistUtils.equals(newPackId, ((TableMovePackageRequestBean) o).newPackId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(newPackId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableMovePackageRequestBean clone() {
        // A single immutable string, so the reference copy makes the clone fully independent.
        TableMovePackageRequestBean bean = new TableMovePackageRequestBean();
        bean.setNewPackId(newPackId);
        return bean;
    }
}
