/*
 * Maps a fine_report_tables_index row, at most one per reportId, and converts it into a
 * ReportTablesIndex bean. The tables column holds text of up to 2^24 characters. It is stored
 * unparsed and is decoded by ReportTablesConverter only inside createBean.
 */
package com.fr.decision.solberix.entity.report;

import com.fr.decision.solberix.data.report.ReportTablesIndex;
import com.fr.decision.solberix.entity.report.convert.ReportTablesConverter;
import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Index;
import com.fr.third.javax.persistence.Table;
import com.fr.third.javax.persistence.UniqueConstraint;

@Entity
@Table(name = "fine_report_tables_index",
        uniqueConstraints = @UniqueConstraint(columnNames = {"reportId"}),
        indexes = {@Index(columnList = "reportId")})
public class ReportTablesIndexEntity extends BaseEntity {
    public static final String REPORT_ID = "reportId";
    public static final String TABLES = "tables";

    @Column(name = "reportId")
    private String reportId;
    @Column(name = "tables", length = 16777216)
    private String tables;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getTables() {
        return tables;
    }

    public void setTables(String tables) {
        this.tables = tables;
    }

    // The bean id here is the inherited entity id from getId(), and reportId is copied separately.
    // ReportIndexEntity, by contrast, uses reportId as the bean id. A new converter instance
    // parses the tables text on each call.
    public ReportTablesIndex createBean() {
        ReportTablesIndex index = new ReportTablesIndex();
        index.setId(getId());
        index.setReportId(this.reportId);
        index.setTables(new ReportTablesConverter().convertToEntityAttribute(this.tables));
        return index;
    }
}
