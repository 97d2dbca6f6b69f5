/*
 * Groups a package name and an editable flag with three lists: two of BusinessTableBean and one of
 * SimpleTableNameBean. The lists start empty rather than null, so a fresh instance can be filled
 * through the getters, but the setters accept any list, null included. equals, hashCode and
 * toString all use the full field set, and clone runs each list through BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.response.configuration.pack;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.SimpleTableNameBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckedTablePackage implements Bean {
    private String name;
    private boolean editable;
    /**
     * Initialized to an empty ArrayList, as are errorTable and missTable. The getters on a new
     * instance therefore return lists that callers can add to directly.
     */
    private List<BusinessTableBean> tables = new ArrayList<>();
    private List<BusinessTableBean> errorTable = new ArrayList<>();
    private List<SimpleTableNameBean> missTable = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<BusinessTableBean> getTables() {
        return tables;
    }

    public void setTables(List<BusinessTableBean> tables) {
        this.tables = tables;
    }

    public List<BusinessTableBean> getErrorTable() {
        return errorTable;
    }

    public void setErrorTable(List<BusinessTableBean> errorTable) {
        this.errorTable = errorTable;
    }

    public List<SimpleTableNameBean> getMissTable() {
        return missTable;
    }

    public void setMissTable(List<SimpleTableNameBean> missTable) {
        this.missTable = missTable;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal packages hash alike.
        return AssistUtils.hashCode(name, editable, tables, errorTable, missTable);
    }

    @Override
    public CheckedTablePackage clone() {
        // The flag and name are copied directly. Each list goes through BeanCloneUtils.cloneBeans
        // rather than being handed over as the original's reference.
        CheckedTablePackage bean = new CheckedTablePackage();
        bean.setEditable(editable);
        bean.setErrorTable(BeanCloneUtils.cloneBeans(errorTable));
        bean.setMissTable(BeanCloneUtils.cloneBeans(missTable));
        bean.setName(name);
        bean.setTables(BeanCloneUtils.cloneBeans(tables));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CheckedTablePackage
                && AssistUtils.equals(name, ((CheckedTablePackage) o).name)
                && AssistUtils.equals(editable, ((CheckedTablePackage) o).editable)
                && AssistUtils.equals(tables, ((CheckedTablePackage) o).tables)
                && AssistUtils.equals(errorTable, ((CheckedTablePackage) o).errorTable)
                && AssistUtils.equals(missTable, ((CheckedTablePackage) o).missTable);
    }
}
