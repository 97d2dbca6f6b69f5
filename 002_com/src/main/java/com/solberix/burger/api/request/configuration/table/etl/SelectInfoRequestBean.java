/*
 * Request holding a current table and pack, lists of selected table and field strings, and a
 * dataAnalysis flag. All five fields take part in equality, hashing and cloning. Beyond the
 * accessors and the Bean contract methods, the class holds no logic.
 */
package com.solberix.burger.api.request.configuration.table.etl;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class SelectInfoRequestBean implements Bean {
    private String currentTable;
    private String currentPack;
    private List<String> selectedTables;
    private List<String> selectedFields;
    /**
     * This is a primitive, so it defaults to false when never set and can't be null, unlike the
     * other four fields.
     */
    private boolean dataAnalysis;

    public String getCurrentTable() {
        return currentTable;
    }

    public void setCurrentTable(String currentTable) {
        this.currentTable = currentTable;
    }

    public String getCurrentPack() {
        return currentPack;
    }

    public void setCurrentPack(String currentPack) {
        this.currentPack = currentPack;
    }

    public List<String> getSelectedTables() {
        return selectedTables;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through getSelectedTables and change equality and the hash.
     */
    public void setSelectedTables(List<String> selectedTables) {
        this.selectedTables = selectedTables;
    }

    public List<String> getSelectedFields() {
        return selectedFields;
    }

    public void setSelectedFields(List<String> selectedFields) {
        this.selectedFields = selectedFields;
    }

    public boolean isDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    @Override
    public boolean equals(Object o) {
        // The flag is checked first, so a flag mismatch returns false before the two list
        // comparisons run.
        return o instanceof SelectInfoRequestBean
                && AssistUtils.equals(dataAnalysis, ((SelectInfoRequestBean) o).dataAnalysis)
                && AssistUtils.equals(currentTable, ((SelectInfoRequestBean) o).currentTable)
                && AssistUtils.equals(currentPack, ((SelectInfoRequestBean) o).currentPack)
                && AssistUtils.equals(selectedTables, ((SelectInfoRequestBean) o).selectedTables)
                && AssistUtils.equals(selectedFields, ((SelectInfoRequestBean) o).selectedFields);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal beans get equal hashes.
        return AssistUtils.hashCode(dataAnalysis, currentTable, currentPack, selectedTables, selectedFields);
    }

    @Override
    public SelectInfoRequestBean clone() {
        SelectInfoRequestBean item = new SelectInfoRequestBean();
        // The strings and the boolean are assigned directly; only the two lists are passed through
        // BeanCloneUtils.clone.
        item.setCurrentPack(currentPack);
        item.setCurrentTable(currentTable);
        item.setDataAnalysis(dataAnalysis);
        item.setSelectedTables(BeanCloneUtils.clone(selectedTables));
        item.setSelectedFields(BeanCloneUtils.clone(selectedFields));
        return item;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
