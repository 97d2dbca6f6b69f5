/*
 * Serves v5/conf endpoints for business tables and their fields: field renaming, field listing
 * with an optional keyword, paged previews and total row size, SQL table preview, check and
 * parameter extraction, save status, and field label settings. Handlers resolve the caller's
 * UserAuthority or user info from the request, delegate to the table, SQL preview or analysis
 * services inherited from SpiderConfAction, and wrap the result in FineRespond. SQL text arrives
 * encrypted in the body and is always decrypted through the provider's SQL crypt provider before
 * any service sees it.
 */
package com.solberix.spider.web.action.v5.conf;

import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.burger.api.request.configuration.table.SqlTableInfoRequestBean;
import com.solberix.burger.api.request.configuration.table.TableConfigPreviewRequestBean;
import com.solberix.burger.api.request.configuration.table.field.FieldNameRequestBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.response.configuration.table.SqlParametersResponseBean;
import com.solberix.burger.api.response.configuration.table.TableDataSizeBean;
import com.solberix.burger.api.response.configuration.table.TablePagePreviewInfoResponseBean;
import com.solberix.burger.api.response.configuration.table.field.FieldLabelSettingResponseBean;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineSQLBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.foundation.api.reponse.FineRespond;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import javax.servlet.http.HttpServletRequest;

@Controller
@RequestMapping(value = "v5/conf")
public class FineBusinessFieldAction extends SpiderConfAction {

    /**
     * Renames a field as described by the body, checked against the caller's authority; success
     * carries no payload.
     */
    @ResponseBody
    @RequestMapping(value = "/transfername", method = RequestMethod.POST)
    public FineRespond modifyFieldName(@RequestBody FieldNameRequestBean fieldInfo, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        getTableService().modifyFieldName(fieldInfo, authorityUser);
        return FineRespond.success();
    }


    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/fields", method = RequestMethod.GET)
    public FineRespond getFieldInfoByTableId(@FinePathVariable("tableName") String tableName,
                                             HttpServletRequest request) throws Exception {

        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        // The keyword is an optional query parameter read from the request, not from the path or
        // body, and is handed to the service as the search filter.
        String fieldSearchKeyword = FineDashBoardUtils.getHttpRequestParameterByKey(request, "keyword");
        SimpleTableInfoBean simpleTableInfo = getTableService().getFieldInfosWithTableName(tableName, fieldSearchKeyword, authorityUser);

        return FineRespond.success(simpleTableInfo);
    }

    /**
     * Page index, limit and keyword from the body go straight to the table service, which returns
     * one page of preview rows for the body's table name.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/fields/page", method = RequestMethod.POST)
    public FineRespond getPreviewData(
            @RequestBody TableConfigPreviewRequestBean requestBean,
            @FinePathVariable("tableName") String tableName,
            HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        TablePagePreviewInfoResponseBean responseBean = getTableService().getTablePagePreviewInfoResponseBean(
                requestBean.getTableName(),
                requestBean.getKeyword(),
                requestBean.getPageIndex(),
                requestBean.getLimit(),
                authorityUser
        );
        return FineRespond.success(responseBean);
    }

    /**
     * Only the body's table name is used here; the service returns the table's total data size for
     * the preview pager.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/data/size", method = RequestMethod.POST)
    public FineRespond getPreviewDataTotalSize(
            @RequestBody TableConfigPreviewRequestBean requestBean,
            HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        TableDataSizeBean responseBean = getTableService().getTableDataSize(
                requestBean.getTableName(),
                authorityUser
        );
        return FineRespond.success(responseBean);
    }

    /**
     * Returns the fields of the business table found by name under the user's authority, without
     * labels or data, unlike the analysis-side field handler.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/conf/{tableName}/fields", method = RequestMethod.GET)
    public FineRespond getOnlyFieldInfoByTableId(@FinePathVariable("tableName") String tableName,
                                                 HttpServletRequest request) throws Exception {

        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        FineBusinessTable businessTable = FineTableUtils.getTableByNameWithAuth(tableName, authorityUser);
        SimpleTableInfoBean simpleTableInfo = SimpleTableInfoBean.create(businessTable.getFields());

        return FineRespond.success(simpleTableInfo);
    }

    @ResponseBody
    @RequestMapping(value = "/sql/preview", method = RequestMethod.POST)
    public FineRespond getSqlPreviewData(@RequestBody SqlTableInfoRequestBean requestBean, HttpServletRequest request) throws Exception {
        // The SQL is decrypted first, and user info is built from the request with construct
        // rather than via getUserAuthority, then passed to the preview service with the connection
        // name and parameter settings.
        SimpleTableInfoBean sqlPreviewData = getSqlPreviewService().getSqlPreviewData(requestBean.getConnectionName(), ProviderFactory.INSTANCE.getSqlCryptProvider().getDecryptSql(requestBean.getEncryptSql()), requestBean.getParamSetting(), getFineUserInfoService().construct(request));
        return FineRespond.success(sqlPreviewData);
    }

    @ResponseBody
    @RequestMapping(value = "/sql/check", method = RequestMethod.POST)
    public FineRespond getSqlCheckData(@RequestBody SqlTableInfoRequestBean requestBean, HttpServletRequest request) throws Exception {
        // Follows the same decrypt-then-delegate path as the preview but calls the check routine
        // of the SQL preview service.
        SimpleTableInfoBean sqlCheckData = getSqlPreviewService().getSqlCheckData(requestBean.getConnectionName(), ProviderFactory.INSTANCE.getSqlCryptProvider().getDecryptSql(requestBean.getEncryptSql()), requestBean.getParamSetting(), getFineUserInfoService().construct(request));
        return FineRespond.success(sqlCheckData);
    }

    @ResponseBody
    @RequestMapping(value = "/sql/param", method = RequestMethod.POST)
    public FineRespond getSqlParameters(@RequestBody FineSQLBusinessTable table) throws Exception {
        // No user lookup happens here; the table's SQL is decrypted and its parameters are
        // extracted by the table service and wrapped into a response bean.
        String decryptSql = ProviderFactory.INSTANCE.getSqlCryptProvider().getDecryptSql(table.getSql());
        SqlParametersResponseBean params = SqlParametersResponseBean.create(getTableService().getSQLParameters(decryptSql));
        return FineRespond.success(params);
    }

    @ResponseBody
    @RequestMapping(value = "/check/table/{tableName}/save/status", method = RequestMethod.GET)
    public FineRespond getSaveStatus(@FinePathVariable("tableName") String tableName) throws FineEngineException {
        // One of three getSaveStatus overloads, all told apart by URL and method; this one needs
        // no user authority and returns the analysis table's save status directly.
        return FineRespond.success(getAnalysisTableService().getAnalysisTableSaveStatus(tableName));
    }


    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/fields/label", method = RequestMethod.GET)
    public FineRespond getSaveStatus(@FinePathVariable("tableName") String tableName, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        // Reads the field label setting for the table under the caller's authority.
        FieldLabelSettingResponseBean fieldLabelSettingResponseBean = getTableService().getFieldLabelSetting(tableName,authorityUser);
        return FineRespond.success(fieldLabelSettingResponseBean);
    }

    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/fields/label", method = RequestMethod.POST)
    public FineRespond getSaveStatus(@FinePathVariable("tableName") String tableName,
                                     @RequestBody FieldLabelSettingBean labelSettingBean,
                                     HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        boolean result = getTableService().setFieldLabelSetting(tableName,labelSettingBean,authorityUser);
        // The boolean from the service picks the reply: true gives a plain success, false gives
        // FineRespond.fail.
        return result?FineRespond.success():FineRespond.fail();
    }
}
