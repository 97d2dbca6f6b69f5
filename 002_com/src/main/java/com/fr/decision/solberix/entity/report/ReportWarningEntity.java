/*
 * Maps a fine_report_warning row onto fields and copies them into a ReportWarning bean. Each row
 * is unique by warningId and also carries a report id, a widget id and a description of up to 2^24
 * characters. Equality and hashing use these four column values through AssistUtils, not the
 * inherited entity id.
 */
package com.fr.decision.solberix.entity.report;

import com.fr.decision.solberix.data.report.ReportWarning;
import com.fr.stable.AssistUtils;
import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Index;
import com.fr.third.javax.persistence.Table;
import com.fr.third.javax.persistence.UniqueConstraint;

@Entity
@Table(name = "fine_report_warning",
    uniqueConstraints = @UniqueConstraint(columnNames = {"warningId"}),
    indexes = {@Index(columnList = "warningId")})
public class ReportWarningEntity extends BaseEntity {
    // Only warningId has a unique constraint and an index, so reportId and widgetId may repeat
    // across rows.
    public static final String WARNING_ID = "warningId";
    public static final String REPORT_ID = "reportId";
    public static final String WIDGET_ID = "widgetId";
    private static final String DESCRIPTION = "description";

    @Column(name = "warningId")
    private String warningId;
    @Column(name = "reportId")
    private String reportId;
    @Column(name = "widgetId")
    private String widgetId;
    @Column(name = "description", length = 16777216)
    private String description;

    public String getWarningId() {
        return warningId;
    }

    public void setWarningId(String warningId) {
        this.warningId = warningId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // The warning id is written twice, once as the bean's generic id and once as its warningId, so
    // the bean carries the same value under both.
    public ReportWarning createBean() {
        ReportWarning warning = new ReportWarning();
        warning.setDescription(description);
        warning.setId(warningId);
        warning.setWarningId(warningId);
        warning.setReportId(reportId);
        warning.setWidgetId(widgetId);
        return warning;
    }

    // All four fields must be equal for a match. Any instance of a ReportWarningEntity subclass
    // can match, and null fails the instanceof test and returns false.
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReportWarningEntity &&
            AssistUtils.equals(this.warningId, ((ReportWarningEntity) obj).warningId) &&
            AssistUtils.equals(this.reportId, ((ReportWarningEntity) obj).reportId) &&
            AssistUtils.equals(this.widgetId, ((ReportWarningEntity) obj).widgetId) &&
            AssistUtils.equals(this.description, ((ReportWarningEntity) obj).description);
    }

    // Hashes the same four fields that equals compares, in the same order, so equal entities
    // produce equal hash codes.
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.warningId, this.reportId, this.widgetId, this.description);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
