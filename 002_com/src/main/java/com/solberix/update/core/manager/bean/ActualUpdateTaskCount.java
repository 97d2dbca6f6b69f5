/*
 * Mutable subclass of UpdateTaskCount that adds setters for its four protected counters, so a
 * total can be overwritten directly instead of only being raised one step at a time through the
 * base increase methods.
 */
package com.solberix.update.core.manager.bean;

public class ActualUpdateTaskCount extends UpdateTaskCount {

    public ActualUpdateTaskCount() {
        super();
    }

    public ActualUpdateTaskCount(int baseTable, int analysisTable, int fastTable, int relationTable) {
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
