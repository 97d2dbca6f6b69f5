/*
 * Holds one report id and the list of table names tied to it, and turns the pair into a
 * ReportTablesIndexEntity through createEntity. equals and hashCode both run through AssistUtils
 * over the same two fields, so they stay consistent with each other.
 */
package com.fr.decision.solberix.data.report;

import com.fr.decision.solberix.entity.report.ReportTablesIndexEntity;
import com.fr.decision.solberix.entity.report.convert.ReportTablesConverter;
import com.fr.stable.AssistUtils;
import com.fr.stable.db.data.BaseDataRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportTablesIndex extends BaseDataRecord implements Serializable {

    private static final long serialVersionUID = 4385887084104557448L;
    /**
     * 数据填报id
     */
    private String reportId;
    /**
     * 数据填报数据表
     */
    private List<String> tables = new ArrayList<String>();

    public ReportTablesIndex() {
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show here.
     * Passing null leaves tables null, and createEntity then throws NullPointerException from new
     * ArrayList.
     */
    public ReportTablesIndex(String reportId, List<String> tables) {
        this.reportId = reportId;
        this.tables = tables;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public List<String> getTables() {
        return tables;
    }

    public void setTables(List<String> tables) {
        this.tables = tables;
    }

    public ReportTablesIndexEntity createEntity() {
        ReportTablesIndexEntity entity = new ReportTablesIndexEntity();
        // The report id doubles as the entity id, so each report maps to exactly one index entity.
        entity.setId(reportId);
        entity.setReportId(reportId);
        // A fresh ArrayList snapshot of tables is handed to the converter rather than the live
        // field.
        entity.setTables(new ReportTablesConverter().convertToDatabaseColumn(new ArrayList<String>(tables)));
        return entity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReportTablesIndex)) {
            return false;
        }
        ReportTablesIndex that = (ReportTablesIndex) o;
        return AssistUtils.equals(reportId, that.reportId) &&
                AssistUtils.equals(tables, that.tables);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(reportId, tables);
    }
}
