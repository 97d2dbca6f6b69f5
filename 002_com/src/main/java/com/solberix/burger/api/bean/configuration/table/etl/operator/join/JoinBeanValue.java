/*
 * Describes one join step as a bean. It holds the nested string lists in basis, the JoinNameItem
 * entries in result, a JoinUnionBeanValueTable, an ordered map of selected fields, and an int
 * style. JoinBeanValue nests the other join beans, so its equals, hashCode and clone reach into
 * their own versions of those methods. Any field added here must be added to equals, hashCode and
 * clone together, or copies and comparisons will silently ignore it.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.join;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedHashMap;
import java.util.List;

public class JoinBeanValue implements Bean {
    private List<List<String>> basis;
    private List<JoinNameItem> result;
    /**
     * Jackson writes the table property even when it is null, so the serialized form keeps a table
     * key in every case.
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    private JoinUnionBeanValueTable table;
    /**
     * The field is declared as LinkedHashMap rather than Map, so callers must supply that type.
     * Insertion order is kept when entries are read back.
     */
    private LinkedHashMap<String, String> selectFieldMap;
    private int style;

    public JoinUnionBeanValueTable getTable() {
        return table;
    }

    public void setTable(JoinUnionBeanValueTable table) {
        this.table = table;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<List<String>> getBasis() {
        return basis;
    }

    public void setBasis(List<List<String>> basis) {
        this.basis = basis;
    }

    public List<JoinNameItem> getResult() {
        return result;
    }

    public void setResult(List<JoinNameItem> result) {
        this.result = result;
    }

    public LinkedHashMap<String, String> getSelectFieldMap() {
        return selectFieldMap;
    }

    public void setSelectFieldMap(LinkedHashMap<String, String> selectFieldMap) {
        this.selectFieldMap = selectFieldMap;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the same five fields that hashCode combines. Keep both lists matched so equal
        // beans always hash alike.
        return o instanceof JoinBeanValue && AssistUtils.equals(style, ((JoinBeanValue) o).style) &&
                AssistUtils.equals(basis, ((JoinBeanValue) o).basis) &&
                AssistUtils.equals(result, ((JoinBeanValue) o).result) &&
                AssistUtils.equals(table, ((JoinBeanValue) o).table) &&
                AssistUtils.equals(selectFieldMap, ((JoinBeanValue) o).selectFieldMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(style, basis, result, table, selectFieldMap);
    }

    @Override
    public JoinBeanValue clone() {
        JoinBeanValue bean = new JoinBeanValue();
        bean.setBasis(BeanCloneUtils.cloneListLists(basis));
        bean.setResult(BeanCloneUtils.cloneBeans(result));
        bean.setTable(BeanCloneUtils.cloneBean(table));
        bean.setSelectFieldMap(BeanCloneUtils.clone(selectFieldMap));
        bean.setStyle(style);
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
