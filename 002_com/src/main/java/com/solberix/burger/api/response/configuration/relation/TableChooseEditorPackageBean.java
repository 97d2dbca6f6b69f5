/*
 * Describes one package: an id, a name, a stored table count, a timestamp, a flag and a list of
 * TableChooseEditorTableBean. create takes a copy of the table list by cloning each entry, whereas
 * setTables keeps the list it is given. equals, hashCode and toString use all six fields, and
 * clone passes the list to BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.response.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.stream.Collectors;

public class TableChooseEditorPackageBean implements Bean {

    private String id;
    private String name;
    /**
     * Set independently of tables. Nothing here derives it from tables.size() or checks it against
     * that size, so the two can differ, for example a count of 3 alongside a list of two tables.
     */
    private int tableCount;
    private long timeStamp;
    private List<TableChooseEditorTableBean> tables;

    private boolean myAnalysis;

    public static TableChooseEditorPackageBean create(String id, String name, int tableCount, long timestamp, List<TableChooseEditorTableBean> tables, boolean myAnalysis) {
        TableChooseEditorPackageBean bean = new TableChooseEditorPackageBean();
        bean.setId(id);
        bean.setName(name);
        bean.setTableCount(tableCount);
        bean.setTimeStamp(timestamp);
        // A null list stays null. Otherwise a new list is built in which each table is replaced by
        // its clone and null entries stay null, so [t1, null] becomes [copy of t1, null]. Later
        // edits to the caller's list, or calls to t1's setters, do not reach this package.
        bean.setTables(null == tables ? null : tables.stream().map(i -> (null == i ? null : i.clone())).collect(Collectors.toList()));
        bean.setMyAnalysis(myAnalysis);
        return bean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTableCount() {
        return tableCount;
    }

    public void setTableCount(int tableCount) {
        this.tableCount = tableCount;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<TableChooseEditorTableBean> getTables() {
        return tables;
    }

    /**
     * Keeps the given list by reference, without the per-entry cloning that create applies.
     */
    public void setTables(List<TableChooseEditorTableBean> tables) {
        this.tables = tables;
    }

    public boolean isMyAnalysis() {
        return myAnalysis;
    }

    public void setMyAnalysis(boolean myAnalysis) {
        this.myAnalysis = myAnalysis;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableChooseEditorPackageBean
                && AssistUtils.equals(id, ((TableChooseEditorPackageBean) o).id)
                && AssistUtils.equals(name, ((TableChooseEditorPackageBean) o).name)
                && AssistUtils.equals(tableCount, ((TableChooseEditorPackageBean) o).tableCount)
                && AssistUtils.equals(timeStamp, ((TableChooseEditorPackageBean) o).timeStamp)
                && AssistUtils.equals(tables, ((TableChooseEditorPackageBean) o).tables)
                && AssistUtils.equals(myAnalysis, ((TableChooseEditorPackageBean) o).myAnalysis);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, tableCount, timeStamp, tables, myAnalysis);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableChooseEditorPackageBean clone() {
        TableChooseEditorPackageBean clone = new TableChooseEditorPackageBean();
        clone.setId(id);
        clone.setName(name);
        clone.setTableCount(tableCount);
        clone.setTimeStamp(timeStamp);
        clone.setTables(BeanCloneUtils.cloneBeans(tables));
        clone.setMyAnalysis(myAnalysis);
        return clone;
    }
}
