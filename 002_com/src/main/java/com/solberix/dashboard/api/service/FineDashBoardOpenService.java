package com.solberix.dashboard.api.service;

import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.bean.report.RespondReportBean;
import com.solberix.dashboard.api.structure.session.BISessionIDInfo;
import com.solberix.foundation.api.service.FineService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 打开报表的服务
 */
public interface FineDashBoardOpenService extends FineService {
    /**
     * finebi报表浏览模式。
     *
     * @param req      请求
     * @param res      返回
     * @param reportId 报表id
     * @return 返回数据
     * @throws Exception 异常
     */
    String view(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception;

    /**
     * finebi报表编辑模式。
     *
     * @param req      请求
     * @param res      返回
     * @param reportId 报表id
     * @return 返回数据
     * @throws Exception 异常
     */
    String edit(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception;

    /**
     * finebi报表分享模式。
     *
     * @param req      请求
     * @param res      返回
     * @param reportId 报表id
     * @return 返回数据
     * @throws Exception 异常
     */
    String share(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception;

    /**
     * finebi报表跳转模式。
     *
     * @param req      请求
     * @param res      返回
     * @param reportId 报表id
     * @return 返回数据
     * @throws Exception 异常
     */
    String jump(HttpServletRequest req, HttpServletResponse res, String reportId) throws Exception;


    /**
     * 获取报表的biSessionId
     *
     * @param req       请求
     * @param res       返回
     * @param sessionID 当前sessionID
     * @return 返回数据
     * @throws Exception 异常
     */
    BISessionIDInfo getMobileBiSessionIDInfo(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception;

    /**
     * 打开报表
     *
     * @param sessionId 当前sessionId
     * @param reportId  报表id
     * @param fileName  文件名
     * @param type      打开报表的方式
     * @param req       请求
     * @param res       返回
     * @return 报表数据
     * @throws Exception 异常
     */

    RespondReportBean openReport(String sessionId, String reportId, String fileName, FineReportEntryType type,
                                 HttpServletRequest req, HttpServletResponse res) throws Exception;
}
