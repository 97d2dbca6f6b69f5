/*
 * Mutable holder pairing a report id with a flag telling whether that id names a folder, and an
 * integer share type; no checks are applied on set.
 */
package com.solberix.dashboard.api.bean.share;

public class ShareIndexBean {

	private String reportId;
	private boolean reportFolder;
	private int shareType;

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public boolean isReportFolder() {
		return reportFolder;
	}

	public void setReportFolder(boolean reportFolder) {
		this.reportFolder = reportFolder;
	}
}
