/*
 * JSON bean for one entry of a report list: id and pId place the entry in a parent-child tree,
 * folder marks folders, and the remaining strings describe the entry and who created it.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 模板列表中的一项: a report or folder with its parent, shown name, and where it comes from
 * (originType "isMine", "isShared" or "isPlatform").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemarriageReportBean {

    private String id;
    /**
     * Holds the parent entry's id; the getter name getpId keeps the bean property name as pId.
     */
    private String pId;
    /**
     * Kept apart from id, so an entry's tree id need not equal the report id it refers to.
     */
    private String reportId;
    private String text;
    private boolean folder;
    private String description;
    private String originType;
    private String createBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        // Stored as free text; nothing here limits it to the three values named above.
        this.originType = originType;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

}
