/*
 * Answers two GET queries about the user behind the request: whether dashboards are allowed and
 * whether shared-to-me content is allowed. Both resolve the user with FineUserUtils, ask a helper
 * for a boolean, wrap it in a small response bean and return it as a success response.
 */
package com.solberix.web.action.v5.conf;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.response.report.dashboard.mobile.DashboardAllowResponseBean;
import com.solberix.dashboard.api.response.report.dashboard.mobile.DashboardShareAllowResponseBean;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineShareUtils;
import com.solberix.foundation.api.reponse.FineRespond;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import javax.servlet.http.HttpServletRequest;

@Controller
@RequestMapping("v5/platform")
public class FineMobilePlatformAction extends BaseConfAction {

    @ResponseBody
    @RequestMapping(value = "/dashboard/authority", method = RequestMethod.GET)
    public FineRespond getUserDashBoardAuth(HttpServletRequest req) throws Exception {
        boolean dashBoardAllowed = FineDashBoardUtils.isDashBoardAllowed(FineUserUtils.getUserByRequest(req));
        // The flag is wrapped in a response bean rather than returned bare, so the success payload
        // is an object carrying the boolean.
        DashboardAllowResponseBean responseBean = DashboardAllowResponseBean.create(dashBoardAllowed);
        return FineRespond.success(responseBean);
    }

    @ResponseBody
    @RequestMapping(value = "/sharetome/authority", method = RequestMethod.GET)
    public FineRespond getUserShareToMeAuth(HttpServletRequest req) throws Exception {
        // Same flow as the dashboard check, but the decision comes from FineShareUtils and is
        // wrapped in the share response bean.
        boolean shareToMeAllowed = FineShareUtils.isShareToMeAllowed(FineUserUtils.getUserByRequest(req));
        DashboardShareAllowResponseBean responseBean = DashboardShareAllowResponseBean.create(shareToMeAllowed);
        return FineRespond.success(responseBean);
    }

}
