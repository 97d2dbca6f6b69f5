package com.fr.decision.webservice.utils.controller;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.List;
import java.util.Map;

/**
 * Template permission checks. Export permission is checked by export type string, separately from
 * the AuthorityType check. getTemplateAuthTree maps each group name to the ReportIndex entries
 * listed under it for the user.
 */
public interface TemplateAuthController {

    /***
     * 判断用户是否有模板权限
     * @param userId
     * @param reportId
     * @param authorityType
     * @return
     * @throws Exception
     */
    boolean doesUserHaveAuthority(String userId, String reportId, AuthorityType authorityType) throws Exception;

    /***
     * 判断用户是否有模板导出权限
     * @param userId
     * @param reportId
     * @param exportType
     * @return
     */
    boolean doesUserHaveExportAuthority(String userId, String reportId, String exportType) throws Exception;

    /**
     * 获取模板权限树
     *
     *{
     *"group1": [
     *     "reportIndex9_1",
     *     "reportIndex9_2"
     *},
     *
     * @param userId
     * @return
     * @throws Exception
     */
    Map<String, List<ReportIndex>> getTemplateAuthTree(String userId) throws Exception;
}
