package com.solberix.foundation.api.service;

import com.solberix.api.perform.PerformInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * SolbeRix 性能监控服务
 *
 */
public interface FinePerformService extends FineService {

    /**
     * 获取性能监控 信息对象
     *
     * @return
     * @throws Exception 服务可能抛出的异常
     */
    PerformInfo info() throws Exception;

    /**
     * 开始监控
     *
     * @throws Exception 服务可能抛出的异常
     */
    void start() throws Exception;

    /**
     * 结束监控
     *
     * @throws Exception 服务可能抛出的异常
     */
    void stop() throws Exception;

    /**
     * 导出本次监控结果excel表格
     * @param request
     * @param response
     * @throws Exception
     */
    void exportExcel(HttpServletRequest request, HttpServletResponse response) throws Exception;

}
