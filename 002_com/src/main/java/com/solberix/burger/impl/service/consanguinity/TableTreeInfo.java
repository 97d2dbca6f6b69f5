/*
 * Holds the lineage tree of one table: its name, a status code, and lists of father and son
 * SimpleUsageTable entries. equals and hashCode both use all four fields through AssistUtils.
 * clone builds a new instance through the no-arg constructor and the setters, and passes both
 * lists through BeanCloneUtils.
 */
package com.solberix.burger.impl.service.consanguinity;

import com.solberix.burger.api.bean.configuration.consanguinity.SimpleUsageTable;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class TableTreeInfo {
    private String currentTableName;
    /**
     * Stays 0 when it is never set, which is what a tree for a missing root table keeps.
     */
    private int status;
    /**
     * Both lists start empty, so an unfilled tree exposes empty lists instead of null; the
     * setters, however, accept any value.
     */
    private List<SimpleUsageTable> sonTables = new ArrayList<>();
    private List<SimpleUsageTable> fatherTables = new ArrayList<>();

    /**
     * Leaves the name null; clone uses this constructor and then sets every field.
     */
    public TableTreeInfo() {
    }

    public TableTreeInfo(String currentTableName) {
        this.currentTableName = currentTableName;
    }

    public String getCurrentTableName() {
        return currentTableName;
    }

    public void setCurrentTableName(String currentTableName) {
        this.currentTableName = currentTableName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SimpleUsageTable> getSonTables() {
        return sonTables;
    }

    public void setSonTables(List<SimpleUsageTable> sonTables) {
        this.sonTables = sonTables;
    }

    public List<SimpleUsageTable> getFatherTables() {
        return fatherTables;
    }

    public void setFatherTables(List<SimpleUsageTable> fatherTables) {
        this.fatherTables = fatherTables;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also accepts subclasses. status is compared through AssistUtils,
        // just like the reference fields.
        return o instanceof TableTreeInfo
                && AssistUtils.equals(status, ((TableTreeInfo) o).status)
                && AssistUtils.equals(currentTableName, ((TableTreeInfo) o).currentTableName)
                && AssistUtils.equals(sonTables, ((TableTreeInfo) o).sonTables)
                && AssistUtils.equals(fatherTables, ((TableTreeInfo) o).fatherTables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(currentTableName, status, sonTables, fatherTables);
    }

    @Override
    public TableTreeInfo clone() {
        TableTreeInfo bean = new TableTreeInfo();
        bean.setCurrentTableName(this.currentTableName);
        bean.setStatus(this.status);
        bean.setFatherTables(BeanCloneUtils.cloneBeans(this.fatherTables));
        bean.setSonTables(BeanCloneUtils.cloneBeans(this.sonTables));
        return bean;
    }
}
