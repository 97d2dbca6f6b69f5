/*
 * Maps one row of the fine_dashboard_index table onto Java fields through JPA annotations, and
 * turns that row into a ReportIndex bean with createBean. The persistence layer runs converters
 * for hangout and mountedDirIds on every load and store. reportPublicLink is stored as raw text
 * and is parsed only when createBean runs. The unique constraint on reportId allows at most one
 * row per report id.
 */
package com.fr.decision.solberix.entity.report;

import com.fr.decision.solberix.data.report.FineHangoutType;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.entity.report.convert.FineHangoutTypeConverter;
import com.fr.decision.solberix.entity.report.convert.MountedDirIdsConverter;
import com.fr.decision.solberix.entity.report.convert.ReportPublicLinkConverter;
import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Convert;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Index;
import com.fr.third.javax.persistence.Table;
import com.fr.third.javax.persistence.UniqueConstraint;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The index on reportId sits beside a unique constraint on the same column. Lookups by report id
 * therefore use an index, and a second insert with an existing reportId fails at the database.
 */
@Entity
@Table(name = "fine_dashboard_index",
        uniqueConstraints = @UniqueConstraint(columnNames = {"reportId"}),
        indexes = {@Index(columnList = "reportId")})
public class ReportIndexEntity extends BaseEntity {
    // These strings repeat the column and field names below character for character. If a field or
    // column is renamed, its constant must change with it, or any lookup that relies on these
    // strings stops matching.
    public static final String REPORT_ID = "reportId";
    public static final String NAME = "name";
    public static final String FOLDER = "folder";
    public static final String INIT_TIME = "initTime";
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String PID = "pId";
    public static final String CREATE_BY = "createBy";
    public static final String HANGOUT = "hangout";
    public static final String REPORT_PUBLIC_LINK = "reportPublicLink";
    public static final String MOUNTED_DIR_IDS = "mountedDirIds";
    public static final String APPLY_TIME = "applyTime";
    public static final String SHARED = "shared";
    public static final String WATERMARK = "watermark";
    @Column(name = "reportId")
    private String reportId;
    @Column(name = "name")
    private String name;
    @Column(name = "folder")
    private Boolean folder;
    @Column(name = "initTime")
    private Long initTime;
    @Column(name = "lastUpdateTime")
    private Long lastUpdateTime;
    @Column(name = "pId")
    private String pId;
    @Column(name = "createBy")
    private String createBy;
    // FineHangoutTypeConverter runs in both directions whenever the entity is read or written. The
    // column holds the form the converter produces, not the enum object itself.
    @Convert(converter = FineHangoutTypeConverter.class)
    @Column(name = "hangout")
    private FineHangoutType hangout;
    // The length 16777216 is 2^24 characters. This column has no @Convert, so the entity keeps the
    // raw string and createBean parses it.
    @Column(name = "reportPublicLink", length = 16777216)
    private String reportPublicLink;
    // MountedDirIdsConverter packs the whole list into this one column and unpacks it again, under
    // the same 2^24 length limit as reportPublicLink.
    @Convert(converter = MountedDirIdsConverter.class)
    @Column(name = "mountedDirIds", length = 16777216)
    private ArrayList<String> mountedDirIds;
    @Column(name = "applyTime")
    private Long applyTime;
    @Column(name = "shared")
    private Boolean shared;
    @Column(name = "watermark")
    private Boolean watermark;

    // Builds the bean field by field. The bean's id comes from reportId, not from the inherited
    // entity id. A new ReportPublicLinkConverter parses the stored link text on each call.
    public ReportIndex createBean() {
        ReportIndex index = new ReportIndex();
        index.setId(reportId);
        index.setName(name);
        index.setFolder(folder);
        index.setInitTime(initTime);
        index.setLastUpdateTime(lastUpdateTime);
        index.setpId(pId);
        index.setCreateBy(createBy);
        index.setHangout(hangout);
        index.setPublicLink(new ReportPublicLinkConverter().convertToEntityAttribute(reportPublicLink));
        index.setMountedDirIds(mountedDirIds);
        index.setApplyTime(applyTime);
        index.setShared(shared);
        // A null watermark column becomes true in the bean, but getWatermark below still returns
        // null for the same row. Code that reads the entity directly must handle that null itself.
        index.setWatermark(Objects.isNull(watermark) ? true : watermark.booleanValue());
        return index;
    }

    public Boolean getWatermark() {
        return watermark;
    }

    public void setWatermark(Boolean watermark) {
        this.watermark = watermark;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getFolder() {
        return folder;
    }

    public void setFolder(Boolean folder) {
        this.folder = folder;
    }

    public Long getInitTime() {
        return initTime;
    }

    public void setInitTime(Long initTime) {
        this.initTime = initTime;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public FineHangoutType getHangout() {
        return hangout;
    }

    public void setHangout(FineHangoutType hangout) {
        this.hangout = hangout;
    }

    public String getReportPublicLink() {
        return reportPublicLink;
    }

    public void setReportPublicLink(String reportPublicLink) {
        this.reportPublicLink = reportPublicLink;
    }

    public ArrayList<String> getMountedDirIds() {
        return mountedDirIds;
    }

    public void setMountedDirIds(ArrayList<String> mountedDirIds) {
        this.mountedDirIds = mountedDirIds;
    }

    public Long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Long applyTime) {
        this.applyTime = applyTime;
    }

    public Boolean getShared() {
        return shared;
    }

    public void setShared(Boolean shared) {
        this.shared = shared;
    }
}
