/*
 * Describes one sort entry. It pairs a string id with an int sortType, and both are used for
 * equality, hashing and copying.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.sort;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class SortBeanItem implements Bean {
    private String id;
    private int sortType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public boolean equals(Object o) {
        // Both fields must match, and hashCode combines the same two. A new field has to be added
        // to equals, hashCode and clone together.
        return o instanceof SortBeanItem && AssistUtils.equals(sortType, ((SortBeanItem) o).sortType) &&
                AssistUtils.equals(id, ((SortBeanItem) o).id);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, sortType);
    }

    @Override
    public SortBeanItem clone() {
        // Both fields are immutable or primitive, so setting them directly gives a clone
        // independent of its source.
        SortBeanItem bean = new SortBeanItem();
        bean.setId(id);
        bean.setSortType(sortType);
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
