/*
 * Holds one package within a table-choosing group: its id, name, a table count, a timestamp, the
 * TableChooseEditorTable rows it contains and a myAnalysis flag. Objects are built through create
 * and then read or changed through plain getters and setters. equals and hashCode cover all six
 * fields, including each table in the list.
 */
package com.solberix.common.api.vo.table.choose;

import com.solberix.common.api.vo.VO;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class TableChooseEditorPackage implements VO {
    private String id;
    private String name;
    /**
     * Kept as its own value and never computed from tables, so it can differ from the list size,
     * for example a count of 5 with tables left null.
     */
    private int tableCount;
    private long timeStamp;
    private List<TableChooseEditorTable> tables;
    private boolean myAnalysis;

    public static TableChooseEditorPackage create(String id,
                                                  String name,
                                                  int tableCount,
                                                  long timeStamp,
                                                  List<TableChooseEditorTable> tables,
                                                  boolean myAnalysis) {
        TableChooseEditorPackage bean = new TableChooseEditorPackage();
        bean.setId(id);
        bean.setName(name);
        bean.setTableCount(tableCount);
        bean.setTimeStamp(timeStamp);
        // Copies the caller's list into a new ArrayList so later additions or removals on the
        // caller's side leave this package unchanged. The table objects themselves are shared, and
        // a null list stays null instead of becoming empty.
        bean.setTables(null == tables ? null : new ArrayList<TableChooseEditorTable>(tables));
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

    public List<TableChooseEditorTable> getTables() {
        return tables;
    }

    /**
     * Unlike create, this setter keeps the given list itself without copying it.
     */
    public void setTables(List<TableChooseEditorTable> tables) {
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
        return o instanceof TableChooseEditorPackage
                && AssistUtils.equals(id, ((TableChooseEditorPackage) o).id)
                && AssistUtils.equals(name, ((TableChooseEditorPackage) o).name)
                && AssistUtils.equals(tableCount, ((TableChooseEditorPackage) o).tableCount)
                && AssistUtils.equals(timeStamp, ((TableChooseEditorPackage) o).timeStamp)
                && AssistUtils.equals(tables, ((TableChooseEditorPackage) o).tables)
                && AssistUtils.equals(myAnalysis, ((TableChooseEditorPackage) o).myAnalysis);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                id,
                name,
                tableCount,
                timeStamp,
                tables,
                myAnalysis
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
