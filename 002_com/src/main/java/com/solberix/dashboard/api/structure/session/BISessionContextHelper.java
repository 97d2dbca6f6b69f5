/*
 * Declares the lookups that turn report ids and user names into report names and user ids.
 */
package com.solberix.dashboard.api.structure.session;

public interface BISessionContextHelper {
    String getReportName(String reportId) throws Exception;

    String getReportRealName(String reportId) throws Exception;

    String getUserId(String userName) throws Exception;
}
