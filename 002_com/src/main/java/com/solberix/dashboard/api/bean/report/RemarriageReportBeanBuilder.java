/*
 * Fluent builder for RemarriageReportBean. Each setter stores one value and returns the builder so
 * calls can be chained, and build copies every stored value into a new bean. Values never set stay
 * at their defaults: false for folder and null for the strings.
 */
package com.solberix.dashboard.api.bean.report;

public class RemarriageReportBeanBuilder {
    private boolean folder;
    private String description;
    private String pId;
    private String id;
    private String reportID;
    private String text;
    private String originType;

    public RemarriageReportBeanBuilder() {
    }

    /**
     * Each call creates a new bean from the current values, so the builder can be reused. Later
     * setter calls do not change beans already built, because the bean got its own copies of the
     * boolean and string references.
     */
    public RemarriageReportBean build() {
        RemarriageReportBean bean = new RemarriageReportBean();
        bean.setDescription(description);
        bean.setFolder(folder);
        bean.setId(id);
        bean.setpId(pId);
        bean.setReportId(reportID);
        bean.setText(text);
        bean.setOriginType(originType);
        return bean;
    }

    public RemarriageReportBeanBuilder setFolder(boolean folder) {
        this.folder = folder;
        return this;
    }

    public RemarriageReportBeanBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public RemarriageReportBeanBuilder setpId(String pId) {
        this.pId = pId;
        return this;
    }

    public RemarriageReportBeanBuilder setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The value stored here is passed on to the bean's setReportId.
     */
    public RemarriageReportBeanBuilder setReportID(String reportID) {
        this.reportID = reportID;
        return this;
    }

    public RemarriageReportBeanBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public RemarriageReportBeanBuilder setOriginType(String originType) {
        this.originType = originType;
        return this;
    }
}
