/*
 * Collects the outcome of adding tables: three counters and a list of TableAddResultInfoBean
 * entries. The counters start at zero and the list starts empty, so a fresh bean reads as nothing
 * done. equals compares the counters as ints first and then the list through AssistUtils. clone
 * copies the counters and passes the list through BeanCloneUtils.clone.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class TableAddResponseBean implements Bean {
    private int tableTransCount = 0;
    private int fieldTransCount = 0;
    private int relationsCount = 0;
    private List<TableAddResultInfoBean> tableAddInfos = new ArrayList<>();

    public int getTableTransCount() {
        return tableTransCount;
    }

    public void setTableTransCount(int tableTransCount) {
        this.tableTransCount = tableTransCount;
    }

    public int getFieldTransCount() {
        return fieldTransCount;
    }

    public void setFieldTransCount(int fieldTransCount) {
        this.fieldTransCount = fieldTransCount;
    }

    public int getRelationsCount() {
        return relationsCount;
    }

    public void setRelationsCount(int relationsCount) {
        this.relationsCount = relationsCount;
    }

    public List<TableAddResultInfoBean> getTableAddInfos() {
        return tableAddInfos;
    }

    /**
     * Stores the caller's list itself. Passing null replaces the empty default, so callers of
     * getTableAddInfos must then handle null.
     */
    public void setTableAddInfos(List<TableAddResultInfoBean> tableAddInfos) {
        this.tableAddInfos = tableAddInfos;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableAddResponseBean &&
                tableTransCount == ((TableAddResponseBean) o).tableTransCount &&
                fieldTransCount == ((TableAddResponseBean) o).fieldTransCount &&
                relationsCount == ((TableAddResponseBean) o).relationsCount &&
                AssistUtils.equals(this.tableAddInfos, ((TableAddResponseBean) o).tableAddInfos);
    }

    @Override
    public int hashCode() {
        // Built from the same four values that equals compares; the ints are boxed before they are
        // passed on.
        return AssistUtils.hashCode(tableTransCount, fieldTransCount, relationsCount, tableAddInfos);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableAddResponseBean clone() {
        // The setters can run in any order here, because each counter is independent.
        TableAddResponseBean dto = new TableAddResponseBean();
        dto.setFieldTransCount(fieldTransCount);
        dto.setRelationsCount(relationsCount);
        dto.setTableTransCount(tableTransCount);
        dto.setTableAddInfos(BeanCloneUtils.clone(tableAddInfos));
        return dto;
    }
}
