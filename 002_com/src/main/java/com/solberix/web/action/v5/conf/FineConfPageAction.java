/*
 * Serves the two HTML shell pages of the configuration area, one built on the business configure
 * component and one on the analysis component, to users checked through the cookie token. Each
 * handler builds a page info map from the shared mapper, the request and the chosen component,
 * then adds the platform title from the appearance config. It then renders a classpath HTML
 * template with that map and returns the markup as the response body. The two handlers differ only
 * in the component and the template path.
 */
package com.solberix.web.action.v5.conf;

import com.solberix.foundation.api.web.component.AssembleComponentFactory;
import com.solberix.web.action.v5.BaseAction;
import com.solberix.web.action.v5.utils.ResponseBuilder;
import com.fr.decision.config.AppearanceConfig;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
@RequestMapping("v5/conf")
@LoginStatusChecker(tokenResource = TokenResource.COOKIE)
public class FineConfPageAction extends BaseConfAction {

    @RequestMapping(value = "/page", method = RequestMethod.GET, produces = "text/html")
    @ResponseBody
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    public String getConfPage(HttpServletRequest req, HttpServletResponse res) throws Exception {
        Map<String, Object> pageInfoMap  = ResponseBuilder.createPageInfoMap(BaseAction.mapper(), req, AssembleComponentFactory.getBusinessConfigureComponent());
        // The title is looked up on each request and put under the key "title", which replaces any
        // title entry the page info builder may already have placed in the map.
        pageInfoMap.put("title", AppearanceConfig.getInstance().getPlatformTitle());
        return WebServiceUtils.parseWebPageResourceSafe("/com/solberix/web/html/conf.html", pageInfoMap);
    }

    @RequestMapping(value = "/analysis/page", method = RequestMethod.GET, produces = "text/html")
    @ResponseBody
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    public String getAnalysisPage(HttpServletRequest req, HttpServletResponse res) throws Exception {
        Map<String, Object> pageInfoMap  = ResponseBuilder.createPageInfoMap(BaseAction.mapper(), req, AssembleComponentFactory.getAnalysisComponent());
        pageInfoMap.put("title", AppearanceConfig.getInstance().getPlatformTitle());
        return WebServiceUtils.parseWebPageResourceSafe("/com/solberix/web/html/analysis.html", pageInfoMap);
    }

}
