/*
 * Serves dashboard view, edit, share and jump requests by handing each to the first
 * device-specific open service that supports the request, checking the mobile service before the
 * web one. Both device services are created lazily on first use with the FineReportSessionService
 * bean and then kept in fields for later calls. Mobile session info always goes to the mobile
 * service. Opening a report is delegated to FineReportUtils with the dashboard and session service
 * beans.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.bean.report.RespondReportBean;
import com.solberix.dashboard.api.service.FineDashBoardOpenService;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineReportSessionService;
import com.solberix.dashboard.api.structure.session.BISessionIDInfo;
import com.solberix.dashboard.impl.helper.FineReportUtils;
import com.solberix.dashboard.impl.service.report.access.DeviceDashboardOpenService;
import com.solberix.dashboard.impl.service.report.access.MobileDashboardOpenService;
import com.solberix.dashboard.impl.service.report.access.WebDashboardOpenService;
import com.solberix.utils.CollectionUtils;
import com.fr.decision.webservice.exception.general.FunctionNotSupportException;
import com.fr.third.springframework.stereotype.Service;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Service
public class DefaultFineDashBoardOpenService implements FineDashBoardOpenService {
    private MobileDashboardOpenService mobileDashboardOpenService;
    private WebDashboardOpenService webDashboardOpenService;

    /**
     * The list order sets precedence: when both services support a request, the mobile service
     * wins because it comes first.
     */
    private List<DeviceDashboardOpenService> getDeviceDashboardOpenServices() {
        return Arrays.asList(getMobileDashboardOpenService(), getWebDashboardOpenService());
    }

    private WebDashboardOpenService getWebDashboardOpenService() {
        // Created on first call and reused afterwards, so every caller shares one instance per
        // field.
        if (Objects.isNull(webDashboardOpenService)) {
            this.webDashboardOpenService = new WebDashboardOpenService(getServiceBean(FineReportSessionService.class));
        }
        return webDashboardOpenService;
    }

    private MobileDashboardOpenService getMobileDashboardOpenService() {
        if (Objects.isNull(mobileDashboardOpenService)) {
            this.mobileDashboardOpenService = new MobileDashboardOpenService(getServiceBean(FineReportSessionService.class));
        }
        return mobileDashboardOpenService;
    }

    /**
     * Builds the candidate list and filters it by support(req); if no service accepts the request,
     * FunctionNotSupportException is thrown rather than returning null.
     */
    public DeviceDashboardOpenService getDeviceDashboardOpenService(HttpServletRequest req) {
        if (CollectionUtils.isNotEmpty(getDeviceDashboardOpenServices())) {
            Optional<DeviceDashboardOpenService> optional = getDeviceDashboardOpenServices().stream().filter(service -> service.support(req)).findFirst();
            if (optional.isPresent()) {
                return optional.get();
            }
        }
        throw new FunctionNotSupportException();
    }

    @Override
    public String view(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception {
        // Each entry point picks the device service per request, so a mobile and a web request for
        // the same report can take different paths.
        return getDeviceDashboardOpenService(req).view(req, res, reportId);
    }

    @Override
    public String edit(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception {
        return getDeviceDashboardOpenService(req).edit(req, res, reportId);
    }

    @Override
    public String share(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception {
        return getDeviceDashboardOpenService(req).share(req, res, reportId);
    }

    @Override
    public String jump(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception {
        return getDeviceDashboardOpenService(req).jump(req, res, reportId);
    }

    @Override
    public BISessionIDInfo getMobileBiSessionIDInfo(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception {
        // Uses the mobile service whatever the request, and calls init on the returned info before
        // handing it out.
        BISessionIDInfo biSessionIDInfo = getMobileDashboardOpenService().getViewSessionIDInfo(req, res, reportId);
        biSessionIDInfo.init();
        return biSessionIDInfo;
    }

    @Override
    public RespondReportBean openReport(String entryId, String reportId, String displayName, FineReportEntryType entryType, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Service beans are looked up on each call rather than cached here.
        return FineReportUtils.openReport(entryId, reportId, displayName, entryType, request, response, getServiceBean(FineDashBoardService.class), getServiceBean(FineReportSessionService.class));
    }
}
