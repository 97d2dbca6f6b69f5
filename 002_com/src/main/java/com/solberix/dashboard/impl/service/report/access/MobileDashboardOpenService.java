/*
 * Reuses all of WebDashboardOpenService's opening logic (user checks, sessions, the edit lock,
 * openReport) and changes only the page: the mobile HTML template and the show component's tags.
 */
package com.solberix.dashboard.impl.service.report.access;

import com.solberix.dashboard.api.service.FineReportSessionService;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.foundation.api.web.component.AssembleComponentFactory;
import com.fr.web.struct.AssembleComponent;

import javax.servlet.http.HttpServletRequest;

/**
 * Opens dashboards on mobile devices. The rights, sessions and edit lock are those of the web
 * service; the page is the mobile one, built from the show component.
 */
public class MobileDashboardOpenService extends WebDashboardOpenService {

    static final String MOBILE_PAGE_PATH = "/com/solberix/web/html/mobile.html";

    public MobileDashboardOpenService(FineReportSessionService sessionService) {
        super(sessionService);
    }

    /**
     * Requests whose user agent names a mobile device.
     */
    @Override
    public boolean support(HttpServletRequest req) {
        // The exact opposite of WebDashboardOpenService.support, so exactly one of the two accepts
        // any request.
        return FineDashBoardUtils.isMobile(req);
    }

    @Override
    protected AssembleComponent getComponent() {
        // Supplies the style and script tags both for the rendered page and for openReport's
        // answer.
        return AssembleComponentFactory.getShowComponent();
    }

    @Override
    protected String getPagePath() {
        return MOBILE_PAGE_PATH;
    }
}
