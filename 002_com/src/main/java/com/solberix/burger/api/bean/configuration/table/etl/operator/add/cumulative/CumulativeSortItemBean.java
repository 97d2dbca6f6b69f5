/*
 * Pairs a field id with a sort type for one sort field of a cumulative column; both take part in
 * equals, hashCode and clone.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * One sort field of a cumulative column.
 */
public class CumulativeSortItemBean implements Bean {
    private String id;
    /**
     * Boxed Integer, so unlike an int it can stay null when no sort type is given.
     */
    private Integer sortType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSortType() {
        return sortType;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CumulativeSortItemBean
                && AssistUtils.equals(id, ((CumulativeSortItemBean) o).id)
                && AssistUtils.equals(sortType, ((CumulativeSortItemBean) o).sortType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, sortType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public CumulativeSortItemBean clone() {
        CumulativeSortItemBean bean = new CumulativeSortItemBean();
        bean.setId(id);
        // Integer is immutable, so sharing the reference gives the clone the same value.
        bean.setSortType(sortType);
        return bean;
    }
}
