/*
 * Carries a list of table names read from the JSON key tables. Its equals, hashCode and clone are
 * built on that one list.
 */
package com.solberix.burger.api.request.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class TableNameListRequestBean implements Bean {
    /**
     * The JSON key is tables, while Java code reaches the list through getTableNameList and
     * setTableNameList.
     */
    @JsonProperty("tables")
    private List<String> tableNameList;

    public List<String> getTableNameList() {
        return tableNameList;
    }

    public void setTableNameList(List<String> tableNameList) {
        this.tableNameList = tableNameList;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TableNameListRequestBean &&
                AssistUtils.equals(this.tableNameList,((TableNameListRequestBean)obj).tableNameList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableNameList);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableNameListRequestBean clone() {
        TableNameListRequestBean tableNameListRequestBean=new TableNameListRequestBean();
        // Keeps null as null and otherwise copies the list into a new ArrayList, so adding to or
        // removing from the clone's list leaves this bean's list unchanged. The strings themselves
        // are shared, which cannot change either side because they are immutable.
        tableNameListRequestBean.setTableNameList(tableNameList ==null?null:new ArrayList<>(tableNameList));
        return tableNameListRequestBean;
    }
}
