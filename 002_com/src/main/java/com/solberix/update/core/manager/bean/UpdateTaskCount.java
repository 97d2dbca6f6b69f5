/*
 * Keeps four int counters, one per table kind (base, analysis, fast, relation), which subclasses
 * expose for writing; the base class itself only reads and increments them.
 */
package com.solberix.update.core.manager.bean;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

/**
 * 该类用于描述更新任务的统计，包括预期统计和实际统计
 */
public abstract class UpdateTaskCount implements Serializable {
    /**
     * Protected so subclasses can set them directly; each starts at 0 with the no-argument
     * constructor.
     */
    protected int baseTable;
    protected int analysisTable;
    protected int fastTable;
    protected int relationTable;

    public UpdateTaskCount() {

    }

    public UpdateTaskCount(int baseTable, int analysisTable, int fastTable, int relationTable) {
        this.baseTable = baseTable;
        this.analysisTable = analysisTable;
        this.fastTable = fastTable;
        this.relationTable = relationTable;
    }

    public int getBaseTable() {
        return baseTable;
    }

    public int getAnalysisTable() {
        return analysisTable;
    }

    public int getFastTable() {
        return fastTable;
    }

    public int getRelationTable() {
        return relationTable;
    }

    /**
     * Adds one with plain, unsynchronized int arithmetic; past Integer.MAX_VALUE the value wraps
     * to Integer.MIN_VALUE.
     */
    public void increaseBaseCount() {
        this.baseTable += 1;
    }

    public void increaseAnalysisCount() {
        this.analysisTable += 1;
    }

    public void increaseFastCount() {
        this.fastTable += 1;
    }

    public void increaseRelationCount() {
        this.relationTable += 1;
    }

    /**
     * Checks only instanceof UpdateTaskCount and the four counters, so an ActualUpdateTaskCount
     * and an ExceptUpdateTaskCount with counts 1, 0, 2, 0 are equal; hashCode uses the same four
     * values.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof UpdateTaskCount
                && AssistUtils.equals(this.baseTable, ((UpdateTaskCount) obj).baseTable)
                && AssistUtils.equals(this.analysisTable, ((UpdateTaskCount) obj).analysisTable)
                && AssistUtils.equals(this.fastTable, ((UpdateTaskCount) obj).fastTable)
                && AssistUtils.equals(this.relationTable, ((UpdateTaskCount) obj).relationTable);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(baseTable, analysisTable, fastTable, relationTable);
    }
}
