/*
 * Wraps failTables, a list of SimpleResourceBean entries. Equality compares the list with
 * Objects.equals, hashing uses AssistUtils, and clone copies the list into a new ArrayList.
 */
package com.solberix.foundation.api.bean.handover;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TableHandoverResultBean implements Bean {
    private static final long serialVersionUID = -8560894409065117020L;

    /**
     * Package-private rather than private, so classes in this package can read or replace it
     * without using the setter.
     */
    List<SimpleResourceBean> failTables = new ArrayList<SimpleResourceBean>();

    public List<SimpleResourceBean> getFailTables() {
        return failTables;
    }

    public void setFailTables(List<SimpleResourceBean> failTables) {
        this.failTables = failTables;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof TableHandoverResultBean
                && Objects.equals(this.failTables, ((TableHandoverResultBean) o).failTables);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(failTables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableHandoverResultBean clone() {
        TableHandoverResultBean clone = new TableHandoverResultBean();
        // The SimpleResourceBean elements are shared, not cloned. A null list set through the
        // setter makes the ArrayList constructor throw NullPointerException.
        clone.setFailTables(new ArrayList<>(this.failTables));
        return clone;
    }
}
