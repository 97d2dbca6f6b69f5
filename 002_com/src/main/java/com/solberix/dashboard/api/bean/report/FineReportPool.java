/*
 * Carries several named maps of loosely typed values plus a router string, bound from JSON by
 * Jackson; the class only holds and hands out these pools, with no logic linking them. Unknown
 * JSON properties are skipped instead of failing the read, so payloads with extra keys still bind.
 * Every pool stays null until its setter runs or the JSON supplies it, so callers must check for
 * null before reading entries.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FineReportPool {

    /**
     * 参数
     */
    private Map<String, Object> parameterPool;

    /**
     * 用户相关属性
     */
    private Map<String, Object> userInfoPool;

    /**
     * 报表相关信息
     */
    private Map<String, Object> confPool;

    /**
     * 上一页面传递过来的参数
     */
    private Map<String, Object> transferPool;

    /**
     * 获取数据
     */
    private Map<String, Object> dataPool;

    /**
     * 安全字段
     */
    private Map<String, Object> authPool;

    /**
     * 平台参数
     */
    private Map<String, Object> systemPool;

    /**
     * 页面索引，用于保存页面自定义id:index。解析时根据配置的widgetId找到对应的模板id保存
     * CHART-1e553488-b2b6-4ccd-8cca-0ba302359426
     * pa-1e553488-b2b6-4ccd-8cca-0ba302359426
     */
    private String moduleRouter;

    /**
     * Each getter returns the stored map itself, not a copy, so changes a caller makes through it
     * are seen by every other holder of this bean.
     */
    public Map<String, Object> getSystemPool() {
        return systemPool;
    }

    public void setSystemPool(Map<String, Object> systemPool) {
        this.systemPool = systemPool;
    }

    public Map<String, Object> getConfPool() {
        return confPool;
    }

    public void setConfPool(Map<String, Object> confPool) {
        this.confPool = confPool;
    }

    public Map<String, Object> getUserInfoPool() {
        return userInfoPool;
    }

    public void setUserInfoPool(Map<String, Object> userInfoPool) {
        this.userInfoPool = userInfoPool;
    }

    public Map<String, Object> getParameterPool() {
        return parameterPool;
    }

    public void setParameterPool(Map<String, Object> parameterPool) {
        this.parameterPool = parameterPool;
    }

    public Map<String, Object> getTransferPool() {
        return transferPool;
    }

    public void setTransferPool(Map<String, Object> transferPool) {
        this.transferPool = transferPool;
    }

    public Map<String, Object> getDataPool() {
        return dataPool;
    }

    public void setDataPool(Map<String, Object> dataPool) {
        this.dataPool = dataPool;
    }

    public Map<String, Object> getAuthPool() {
        return authPool;
    }

    /**
     * The parameter name differs from the field, but the map lands in authPool, the same map
     * getAuthPool returns.
     */
    public void setAuthPool(Map<String, Object> authFieldPool) {
        this.authPool = authFieldPool;
    }

    public String getModuleRouter() {
        return moduleRouter;
    }

    public void setModuleRouter(String moduleRouter) {
        this.moduleRouter = moduleRouter;
    }
}
