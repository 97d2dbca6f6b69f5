/*
 * Resolves what a public (shared) dashboard link needs: reading the signed link id, finding which
 * user a shared dashboard runs as, and switching a dashboard's link on. For a shared page,
 * getShareUserFromRequest looks the dashboard up by the id in the request. It then calls
 * getShareUser, which checks the link and picks its owner, and builds an authority user with the
 * request's locale. createShareLink reads the index, lets ReportUtils build the link, sets it on
 * the index and saves the index. All methods are static and keep no state.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.burger.impl.helper.ReportUtils;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineReportAuthService;
import com.solberix.foundation.constant.BIWebKeyConstants;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.cert.token.Claims;
import com.fr.cert.token.Jwts;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.security.SecurityConfig;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 公共链接(分享)相关: the link JWT, the user a shared dashboard runs as, and creating a link.
 */
public class FineShareUtils {

    private FineShareUtils() {
    }

    /**
     * Reads the claims of a public link id; the link is signed with the public link token key of
     * the security configuration.
     */
    public static Claims parseShareJWT(String shareLinkId) {
        // The claims are returned only after parseClaimsJws has checked the id against the key
        // currently configured, so a link id signed under another key does not yield claims here.
        return Jwts.parser()
                .setSigningKey(SecurityConfig.getInstance().getPublicLinkTokenKey())
                .parseClaimsJws(shareLinkId)
                .getBody();
    }

    /**
     * A shared dashboard runs as the owner of its public link (its creator when the link names
     * none). The dashboard is the one the request names; it must have a public link that is on.
     */
    public static FineAuthorityUser getShareUserFromRequest(HttpServletRequest req, FineReportIndexService reportIndexService) throws Exception {
        // The dashboard comes from the request parameters, not from the link token, so this is
        // where the opened dashboard is decided.
        String reportId = FineDashBoardUtils.getDashboardRequestReportId(req);
        // An unknown id ends in FineReportAbsentException before any link check is made.
        ReportIndex index = reportIndexService.getReportIndexById(reportId)
                .orElseThrow(() -> new FineReportAbsentException("report {} is absent", reportId));
        // Throws FineNoAuthException when the dashboard is not shared, so no authority user is
        // built for it.
        User user = getShareUser(index);
        // The request's locale is used, not the shared user's, so texts follow the viewer's
        // browser.
        return AuthorityUserCreator.create(user, req.getLocale());
    }

    /**
     * @return the user a shared dashboard runs as
     * @throws FineNoAuthException when the dashboard has no public link that is on
     */
    public static User getShareUser(ReportIndex index) throws Exception {
        ReportPublicLink link = index.getPublicLink();
        // A missing link and a link that is switched off are treated alike: both refuse access.
        if (link == null || !link.isShared()) {
            throw new FineNoAuthException("report {} is not shared", index.getId());
        }
        // isNotEmpty treats null and an empty id alike, so a link without a usable user id falls
        // back to index.getCreateBy().
        String userId = StringUtils.isNotEmpty(link.getUserId()) ? link.getUserId() : index.getCreateBy();
        return FineUserUtils.getUserByUserId(userId);
    }

    /**
     * Turns the public link of a dashboard on (making its link id the first time) and stores it.
     */
    public static ReportPublicLink createShareLink(HttpServletRequest req, HttpServletResponse res, String reportId, String userId,
                                                   FineReportIndexService reportIndexService, FineReportAuthService reportAuthService,
                                                   FineDashBoardService dashBoardService) throws Exception {
        ReportIndex index = reportIndexService.getReportIndexById(reportId)
                .orElseThrow(() -> new FineReportAbsentException("report {} is absent", reportId));
        // The link is set on the index and saved only after createReportPublicLink returns, so
        // nothing is stored when it throws.
        ReportPublicLink link = ReportUtils.createReportPublicLink(index, userId, reportAuthService);
        index.setPublicLink(link);
        // Saved before returning, so the link the caller gets is already stored with the index.
        reportIndexService.updateReportIndex(index);
        return link;
    }

    /**
     * Whether "shared to me" is offered to the user: only to a user who may view dashboards.
     */
    public static boolean isShareToMeAllowed(User user) {
        // The null check comes first, so isDashBoardAllowed is never called with null; a request
        // without a user just gets false.
        return user != null && FineDashBoardUtils.isDashBoardAllowed(user);
    }

    /**
     * @return the public link id the request carries, or null
     */
    public static String getShareLinkId(HttpServletRequest req) {
        // Read under the SHARE_LINK_ID key; a request without it gives whatever
        // getHttpRequestParameterByKey gives for a missing key.
        return FineDashBoardUtils.getHttpRequestParameterByKey(req, BIWebKeyConstants.DASHBOARD.SHARE_LINK_ID);
    }
}
