/*
 * Groups a package name with a list of related tables, comparing and hashing on both. clone
 * rebuilds the list itself, copying each table through its own clone method.
 */
package com.solberix.burger.api.bean.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.stream.Collectors;

public class SimpleRelatePackBean implements Bean {
    private String name;
    private List<SimpleRelateTableBean> tables;

    /**
     * Keeps the caller's list, not a copy.
     */
    public static SimpleRelatePackBean create(String name, List<SimpleRelateTableBean> tables) {
        SimpleRelatePackBean bean = new SimpleRelatePackBean();
        bean.setName(name);
        bean.setTables(tables);
        return bean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SimpleRelateTableBean> getTables() {
        return tables;
    }

    public void setTables(List<SimpleRelateTableBean> tables) {
        this.tables = tables;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleRelatePackBean &&
                AssistUtils.equals(name, ((SimpleRelatePackBean) o).name) &&
                AssistUtils.equals(tables, ((SimpleRelatePackBean) o).tables);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, tables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * A null list stays null and null entries stay null; every other entry is cloned into a new
     * list built by Collectors.toList. For example tables [a, null, b] becomes [a', null, b'],
     * where a' and b' are new SimpleRelateTableBean objects with equal fields.
     */
    @Override
    public SimpleRelatePackBean clone() {
        SimpleRelatePackBean clone = new SimpleRelatePackBean();
        clone.setName(name);
        clone.setTables(null == tables ? null : tables.stream()
                .map(i -> null == i ? null : i.clone())
                .collect(Collectors.toList()));
        return clone;
    }
}
