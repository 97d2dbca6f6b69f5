/*
 * Serves the configuration values the front end needs under v5/common. Each handler reads from
 * static managers, singletons or provider factories and wraps the result, mostly in FineRespond;
 * registration info alone is returned in the Response envelope. Engine requests pick a provider by
 * engine type, table id or package id. The client locale taken from the request is used only when
 * engine views are converted to beans through VOToBeanConverter. Exceptions fall to the handler
 * inherited from BaseConfAction.
 */
package com.solberix.web.action.v5.conf;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.burger.impl.service.helper.VOToBeanConverter;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.dashboard.api.UserTypeManager;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineReportUtils;
import com.solberix.dashboard.impl.helper.FineWatermarkUtils;
import com.solberix.foundation.api.bean.setting.ConfSettingResponseBean;
import com.solberix.foundation.api.bean.setting.EngineBean;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.provider.api.decision.FineDecisionAdaptProviderFactory;
import com.solberix.widget.api.vo.EngineVO;
import com.fr.cluster.ClusterBridge;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.decision.webservice.bean.register.FunctionSupportBean;
import com.fr.decision.webservice.bean.register.RegisterBean;
import com.fr.decision.webservice.bean.register.RegisterGenericBean;
import com.fr.decision.webservice.v10.register.RegisterService;
import com.fr.security.SecurityConfig;
import com.fr.security.encryption.transmission.TransmissionEncryptors;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

/**
 * @desc: 前端配置项请求
 */
@Controller
@RequestMapping("v5/common")
public class FineBasicSettingAction extends BaseConfAction {

    /**
     * 许可支持
     *
     * @param req
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/license", method = RequestMethod.GET)
    public FineRespond getLicenseSupports(HttpServletRequest req) throws Exception {
        // The same license list is also embedded in the settings bundle, so both endpoints return
        // the same support data.
        List<FunctionSupportBean> functionBeans = FineReportUtils.getLicenseSupports();
        return FineRespond.success(functionBeans);
    }

    /**
     * 获取注册信息
     *
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/register/info", method = RequestMethod.GET)
    public Response getRegisterInfo() throws Exception {
        // This endpoint returns the registration service's Response envelope instead of
        // FineRespond, so clients must read it in that other shape.
        RegisterGenericBean<RegisterBean> registerInfo = RegisterService.getInstance().getRegisterInfo();
        return Response.ok(registerInfo);
    }

    @ResponseBody
    @RequestMapping(value = "/table/authority/grammar/check", method = RequestMethod.POST)
    public FineRespond authGrammarCheck(@RequestBody AuthFilterBean filterBean,
                                        HttpServletRequest request) {
        // The engineType parameter chooses which engine provider checks the posted filter; the
        // check result is the payload.
        String engineName = FineDashBoardUtils.getHttpRequestParameterByKey(request, "engineType");
        return FineRespond.success(FineDecisionAdaptProviderFactory.getDecisionAdaptEngineProvider(engineName)
                .authorityInfoGrammarCheck(filterBean));
    }

    /**
     * 获取系统配置选项
     * @param req
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/settings", method = RequestMethod.GET)
    public FineRespond getConfSetting(HttpServletRequest req) throws Exception {
        // The locale feeds only the engine list at the end of the bundle.
        Locale locale = ProviderFactory.INSTANCE.getInternationalProvider().getClientLocale(req);
        // ConfSettingResponseBean.create takes its values by position, so these arguments must
        // stay in this order, and adding a setting means changing this call and the factory
        // together. The bundle carries the time zone, cluster mode, first day of week, front seed,
        // SM4 key, transmission encryption type, holidays, license support, this request's
        // watermark and the caller's user type.
        ConfSettingResponseBean confSettingBean = ConfSettingResponseBean.create(
                FineReportUtils.getTimeZone(),
                //集群管理
                ClusterBridge.isClusterMode(),
                //周设置
                PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek().getConf(),
                //获取前端seed
                SecurityConfig.getInstance().getFrontSeed(),
                //获取sm4
                SecurityConfig.getInstance().getSM4Key(),
                //获取传输加密类型
                TransmissionEncryptors.getInstance().getCurrentTransmissionEncryption().getType(),
                //节假日
                FineReportUtils.createHolidayMap(),
                //获取许可
                FineReportUtils.getLicenseSupports(),
                //获取水印
                FineWatermarkUtils.getWatermark(req),
                //获取用户类型
                UserTypeManager.INSTANCE.getProxy().getUserTypeBean(FineUserUtils.getUserByRequest(req)),
                getEngineBeans(locale));
        return FineRespond.success(confSettingBean);
    }

    private List<EngineBean> getEngineBeans(Locale locale) {
        // Every engine view from the BI provider is converted with the client locale, keeping the
        // provider's order; if there are no views, the result is an empty list.
        return FineDecisionAdaptProviderFactory.getDecisionAdaptBIProvider().getEngineVOs().stream()
                .map(engineVO -> VOToBeanConverter.convertEngineVO(engineVO, locale)).collect(Collectors.toList());
    }

    /**
     * 通过id获取所属引擎信息
     * @param tableName
     * @param req
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/engine/{tableName}", method = RequestMethod.GET)
    public FineRespond getEngineByTable(@FinePathVariable String tableName, HttpServletRequest req) throws Exception {
        Locale locale = ProviderFactory.INSTANCE.getInternationalProvider().getClientLocale(req);
        // The tableName path value is handed to the table-id lookup, which picks the engine
        // provider for that table.
        EngineVO engineVO = FineDecisionAdaptProviderFactory.getDecisionAdaptEngineProviderByTableId(tableName).getEngineVO();
        return FineRespond.success(VOToBeanConverter.convertEngineVO(engineVO, locale));
    }

    /**
     * 通过包获取所属引擎信息
     * @param packageId
     * @param req
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/engine/pack/{packageId}", method = RequestMethod.GET)
    public FineRespond getEngineByPackageId(@FinePathVariable String packageId, HttpServletRequest req) throws Exception {
        Locale locale = ProviderFactory.INSTANCE.getInternationalProvider().getClientLocale(req);
        // Same conversion as the table lookup, but here the provider is chosen by the package id.
        EngineVO engineVO = FineDecisionAdaptProviderFactory.getDecisionAdaptEngineProviderByPackage(packageId).getEngineVO();
        return FineRespond.success(VOToBeanConverter.convertEngineVO(engineVO, locale));
    }
}
