/*
 * Carries the key of a share lookup: a report id fixed at construction, a folder flag that starts
 * false (a report) and a share type that starts as AUTHORITY. The folder flag alone decides the
 * entity type.
 */
package com.solberix.dashboard.share;

import java.util.Objects;

/**
 * 分享一个模板或文件夹时的上下文: the report id, whether it is a folder and how it is shared.
 */
public class ShareContext {

    private final String reportId;
    private boolean reportFolder;
    private ShareType shareType = ShareType.AUTHORITY;

    public ShareContext(String reportId) {
        this.reportId = reportId;
    }

    public String getReportId() {
        return reportId;
    }

    public boolean isReportFolder() {
        return reportFolder;
    }

    public void setReportFolder(boolean reportFolder) {
        this.reportFolder = reportFolder;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public ShareEntityType getShareEntityType() {
        return reportFolder ? ShareEntityType.FOLDER : ShareEntityType.REPORT;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShareContext)) {
            return false;
        }
        ShareContext that = (ShareContext) o;
        // Share type is left out of equality and hashing. Two contexts with the same id and folder
        // flag but different share types therefore count as one, for example in a set.
        return reportFolder == that.reportFolder && Objects.equals(reportId, that.reportId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(reportId, reportFolder);
    }
}
