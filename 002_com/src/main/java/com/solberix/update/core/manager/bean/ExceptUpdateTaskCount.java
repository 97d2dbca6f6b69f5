/*
 * Mutable subclass of UpdateTaskCount with setters for all four counters; DefaultUpdatePlan
 * creates one as its initial expected count, and because base equality checks only the counters,
 * it can equal an ActualUpdateTaskCount.
 */
package com.solberix.update.core.manager.bean;

public class ExceptUpdateTaskCount extends UpdateTaskCount {

    public ExceptUpdateTaskCount() {
        super();
    }

    public ExceptUpdateTaskCount(int baseTable, int analysisTable, int fastTable, int relationTable) {
        super(baseTable, analysisTable, fastTable, relationTable);
    }

    public void setBaseTable(int baseTable) {
        this.baseTable = baseTable;
    }

    public void setAnalysisTable(int analysisTable) {
        this.analysisTable = analysisTable;
    }

    public void setFastTable(int fastTable) {
        this.fastTable = fastTable;
    }

    public void setRelationTable(int relationTable) {
        this.relationTable = relationTable;
    }


}
