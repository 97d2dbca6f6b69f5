/*
 * Serves the BI design-report endpoints under v5/design/report. The view, edit and cross-platform
 * jump pages are delegated to the inherited dashboard open service. The remaining GET endpoints
 * flip process-wide switches (direct engine, Kylin routing, SQL optimization) or kill all running
 * queries. Every handler carries the cookie login check and the BI template-auth annotation, and
 * exceptions go to the login-aware handler inherited from BaseReportAction. In the switch
 * endpoints only the literal path value "false" means off, and any other value turns the feature
 * on.
 */
package com.solberix.web.action.v5.design;

import com.solberix.base.direct.route.DirectEngineRoute;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.bean.report.ReportGlobalFilter;
import com.solberix.dashboard.api.structure.session.BISessionIDInfo;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineReportUtils;
import com.solberix.selector.impl.kill.QueryKillFactory;
import com.solberix.selector.optimize.utils.QueryOptimizeSwitch;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.fr.base.TemplateUtils;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.third.jodd.util.StringUtil;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
@RequestMapping("v5/design/report")
public class FineReportAction extends BaseReportAction {

    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/{reportId}/view", method = RequestMethod.GET, produces = {"text/html"})
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @ResponseBody
    public String getViewReport(HttpServletRequest req, HttpServletResponse res,@FinePathVariable("reportId") String reportId) throws Exception {
        // Returns the HTML the open service builds for viewing the report, sent as text/html.
        return getDashboardOpenService().view(req, res, reportId);
    }


    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/{reportId}/edit", method = RequestMethod.GET, produces = {"text/html"})
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @ResponseBody
    public String getEditReport(HttpServletRequest req, HttpServletResponse res,@FinePathVariable("reportId") String reportId) throws Exception {
        // Same delegation as the view page, but asks the open service for the editing page of the
        // report.
        return getDashboardOpenService().edit(req, res, reportId);
    }

    /**
     * 跨平台跳转
     *
     * @param req      req
     * @param res      res
     * @param reportId 报表ID
     * @return 跳转内容
     */
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/{reportId}/view", method = RequestMethod.POST, produces = {"text/html"})
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @ResponseBody
    public String getJumpReport(HttpServletRequest req, HttpServletResponse res, @FinePathVariable("reportId") String reportId) throws Exception {
        try {
            // Only probes the cookie: the returned id is discarded, and any exception means no
            // current user could be resolved from it.
            UserService.getInstance().getCurrentUserIdFromCookie(req);
        } catch (Exception e) {
            // Falls back to the view route built from the rendered servlet URL, e.g. reportId abc
            // gives <servlet URL>/v5/abc/view. Returning null leaves the redirect as the whole
            // response.
            String redirectUrl = TemplateUtils.render("${fineServletURL}") + "/v5/" + reportId + "/view";
            FineReportUtils.sendRedirect(res,redirectUrl);
            return null;
        }
        // Reached only when the cookie yields a user; the open service then renders the jump
        // content.
        return getDashboardOpenService().jump(req, res, reportId);
    }

    /**
     * 跨平台跳转移动端
     *
     * @param req      req
     * @param res      res
     * @param reportId 报表ID
     * @return 跳转内容
     */
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/{reportId}/jump", method = RequestMethod.POST)
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @ResponseBody
    public String  getJumpReport(HttpServletRequest req, HttpServletResponse res, @FinePathVariable("reportId") String reportId, @RequestBody  ReportGlobalFilter filter) throws Exception {
        // Mobile overload of the POST jump. The login check runs before the mobile BI session info
        // is requested.
        FineDashBoardUtils.checkLoginStatusValid(req);
        BISessionIDInfo biSessionIDInfo = getDashboardOpenService().getMobileBiSessionIDInfo(req, res, reportId);
        // The filter from the JSON body and the mobile session info together shape the jump
        // content returned to the mobile client.
        return FineReportUtils.getMobileJumpReport(req, reportId, filter, biSessionIDInfo);
    }
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/newengine/{switch}", method = RequestMethod.GET, produces = {"text/html"})
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @ResponseBody
    public String switchEngine(HttpServletRequest req, HttpServletResponse res,@FinePathVariable("switch") String bool) throws Exception {
        // The admin check runs before the engine switch is touched.
        AuthorityUserCreator.checkAdmin(FineUserUtils.getUserIdFromReq(req));
        // Only the exact string false, compared by StringUtil.equals, shuts the engine down; true,
        // yes or any other value turns it on.
        if (StringUtil.equals(bool, "false")){
            DirectEngineRoute.shutDownEngine();
            return "The new engine has shut down";
        }else {
            DirectEngineRoute.onEngine();
            return "The new engine is on";
        }
    }
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/newengine/kylin/{switch}", method = RequestMethod.GET, produces = {"text/html"})
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @ResponseBody
    public String switchKylin(HttpServletRequest req, HttpServletResponse res,@FinePathVariable("switch") String bool) throws Exception {
        // Same false-versus-anything-else rule, here choosing whether Kylin goes to the old or the
        // new engine.
        if (StringUtil.equals(bool, "false")){
            DirectEngineRoute.kylinToOldEngine();
            return "The kylin to old";
        }else {
            DirectEngineRoute.kylinToNewEngine();
            return "The kylin to new";
        }
    }

    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/sql/optimize/{switch}", method = RequestMethod.GET, produces = {"text/html"})
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @ResponseBody
    public String switchSqlOptimize(HttpServletRequest req, HttpServletResponse res,@FinePathVariable("switch") String bool) throws Exception {
        // The admin check runs before the optimization flag is changed.
        AuthorityUserCreator.checkAdmin(FineUserUtils.getUserIdFromReq(req));
        if (StringUtil.equals(bool, "false")){
            QueryOptimizeSwitch.setOptimize(false);
            // The reply reads the flag back from QueryOptimizeSwitch rather than echoing the path
            // value, so it reports the state the switch now holds.
            return String.format("sql optimize now is %s",QueryOptimizeSwitch.isOptimize());
        }else {
            QueryOptimizeSwitch.setOptimize(true);
            return String.format("sql optimize now is %s",QueryOptimizeSwitch.isOptimize());
        }
    }

    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/kill/all", method = RequestMethod.GET, produces = {"text/html"})
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @ResponseBody
    public String queryKill(HttpServletRequest req, HttpServletResponse res) throws Exception {
            AuthorityUserCreator.checkAdmin(FineUserUtils.getUserIdFromReq(req));
            // The set returned by killAll is copied into a list only for formatting, e.g. two
            // names give "[t1, t2]" in the reply.
            final Set<String> threadName = QueryKillFactory.getService().killAll();
            return String.format("query kill all! thread name is %s", Arrays.toString(new ArrayList<>(threadName).toArray()));
    }

}
