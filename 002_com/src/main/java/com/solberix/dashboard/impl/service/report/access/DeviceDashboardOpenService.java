package com.solberix.dashboard.impl.service.report.access;

import com.solberix.dashboard.api.structure.session.BISessionIDInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Opens a dashboard page for one kind of device. DefaultFineDashBoardOpenService asks each
 * service in turn and uses the first whose {@link #support} accepts the request.
 */
public interface DeviceDashboardOpenService {

    /**
     * @return whether this service renders pages for the device the request comes from
     */
    boolean support(HttpServletRequest req);

    /**
     * @return the HTML page that shows the dashboard read-only
     */
    String view(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception;

    /**
     * @return the HTML page that edits the dashboard; when another user holds the edit lock the
     * page is told who holds it
     */
    String edit(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception;

    /**
     * @return the HTML page of a dashboard opened through its public link
     */
    String share(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception;

    /**
     * @return the HTML page of a dashboard reached by a jump from another dashboard or platform
     */
    String jump(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception;

    /**
     * Creates and registers the session of a read-only open of the dashboard, after checking that
     * the user of the request may view it. The caller initialises the returned session.
     */
    BISessionIDInfo getViewSessionIDInfo(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception;
}
