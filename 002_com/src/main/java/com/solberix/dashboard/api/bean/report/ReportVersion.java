/*
 * Holds a report's version number and tells whether it is below CURRENT_VERSION. The other
 * constants are named version numbers, none of them above CURRENT_VERSION.
 */
package com.solberix.dashboard.api.bean.report;

/**
 * 报表升级标识
 */
public class ReportVersion {

    /**
     * Starts at 0, which is below every constant, so a new instance reports that it needs an
     * update until a version is set.
     */
    private long reportVersion = 0;

    /**
     * 报表基础版本
     *
     */
    public final static long FIRST_VERSION = 20180831;
    public final static long LIST_BUILD_VERSION = 20180926;
    public final static long LINKAGE_SETTING_CHANGE_VERSION = 20181031;
    public final static long TRANSMITLINKAGES_CHANGE_VERSION = 20190521;
    public final static long CONTROL_WIDGET_SHOW_TITLE_VERSION = 20200803;
    public final static long CURRENT_VERSION = 20200803;

    public long getReportVersion() {
        return reportVersion;
    }

    public void setReportVersion(long reportVersion) {
        this.reportVersion = reportVersion;
    }

    /**
     * Uses strict less-than: a stored 20190521 gives true, while 20200803, equal to
     * CURRENT_VERSION, gives false.
     */
    public boolean needVersionUpdate() {
        return this.reportVersion < CURRENT_VERSION;
    }
}
