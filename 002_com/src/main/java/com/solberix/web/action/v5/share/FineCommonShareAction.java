/*
 * Serves public share-link data under v5/common/report/share: license feature support,
 * registration info and the engine for a table. Login is optional at class level and PubLinkAuth
 * applies to every handler. The register and engine endpoints also carry the BI template-auth
 * check. Errors go through the mobile-aware handler of BaseShareReportAction.
 */
package com.solberix.web.action.v5.share;

import com.solberix.burger.impl.service.helper.VOToBeanConverter;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.dashboard.impl.helper.FineReportUtils;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.foundation.api.web.interceptor.PubLinkAuth;
import com.solberix.provider.api.decision.FineDecisionAdaptProviderFactory;
import com.solberix.widget.api.vo.EngineVO;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.register.FunctionSupportBean;
import com.fr.decision.webservice.bean.register.RegisterBean;
import com.fr.decision.webservice.bean.register.RegisterGenericBean;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.v10.register.RegisterService;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.RestController;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

@RestController
@RequestMapping("v5/common/report/share")
@LoginStatusChecker(required = false)
@PubLinkAuth
public class FineCommonShareAction extends BaseShareReportAction {

    @RequestMapping(value = "/license", method = RequestMethod.GET)
    public FineRespond getLicenseSupports(HttpServletRequest req) throws Exception {
        // The license feature list is wrapped in FineRespond, unlike the register info below,
        // which uses the platform's Response.
        List<FunctionSupportBean> functionBeans = FineReportUtils.getLicenseSupports();
        return FineRespond.success(functionBeans);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/register/info", method = RequestMethod.GET)
    public Response getRegisterInfo() throws Exception {
        RegisterGenericBean<RegisterBean> registerInfo = RegisterService.getInstance().getRegisterInfo();
        return Response.ok(registerInfo);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/engine/{tableName}", method = RequestMethod.GET)
    public FineRespond getEngineByTable(@FinePathVariable String tableName, HttpServletRequest req) throws Exception {
        // The client locale is read first so the engine description can be converted for the
        // caller's language.
        Locale locale = ProviderFactory.INSTANCE.getInternationalProvider().getClientLocale(req);
        // The path segment is passed as a table id to pick the decision-adapt engine provider,
        // which supplies the engine view object.
        EngineVO engineVO = FineDecisionAdaptProviderFactory.getDecisionAdaptEngineProviderByTableId(tableName).getEngineVO();
        // The view object is converted to a bean using that locale before it is wrapped as a
        // success.
        return FineRespond.success(VOToBeanConverter.convertEngineVO(engineVO,locale));
    }

}
