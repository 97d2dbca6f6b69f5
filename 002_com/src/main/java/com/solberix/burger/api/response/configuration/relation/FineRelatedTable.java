/*
 * Carries one table name with the names of the tables related to it, as a response bean. Both
 * fields are set either through the two-argument constructor or through setters. equals and
 * hashCode use the name and the list together. clone builds a new bean field by field rather than
 * calling super.clone.
 */
package com.solberix.burger.api.response.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * A table and the names of the tables related to it.
 */
public class FineRelatedTable implements Bean {
    private String tableName;
    private List<String> relatedTables;

    public FineRelatedTable() {
    }

    /**
     * The list is stored as given, not copied. Later changes the caller makes to that list show
     * through this bean, and a null list is kept as null.
     */
    public FineRelatedTable(String tableName, List<String> relatedTables) {
        this.tableName = tableName;
        this.relatedTables = relatedTables;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<String> getRelatedTables() {
        return relatedTables;
    }

    public void setRelatedTables(List<String> relatedTables) {
        this.relatedTables = relatedTables;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FineRelatedTable
                && AssistUtils.equals(tableName, ((FineRelatedTable) o).tableName)
                && AssistUtils.equals(relatedTables, ((FineRelatedTable) o).relatedTables);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, relatedTables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FineRelatedTable clone() {
        FineRelatedTable bean = new FineRelatedTable();
        bean.setTableName(tableName);
        // The name string can be shared because strings are immutable. The list is handed to
        // BeanCloneUtils.clone instead of being set directly.
        bean.setRelatedTables(BeanCloneUtils.clone(relatedTables));
        return bean;
    }
}
