/*
 * Plain holder for the inputs used when building a dashboard page's pools: the viewing user, the
 * tables the dashboard reads, the watermark, the client address and the locale. Setters store the
 * references they are given, with no checks or copies, and unset fields stay null.
 */
package com.solberix.dashboard.impl.helper;

import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.bean.security.WatermarkBean;
import java.util.List;
import java.util.Locale;

/**
 * 生成模板页面配置所需的输入: the user the page is for, the tables the dashboard uses, the
 * watermark, the client address and locale.
 */
public class FineReportPoolBean {

    private User user;
    /**
     * Table names, held as the list object the caller set.
     */
    private List<String> tables;
    private WatermarkBean watermarkBean;
    /**
     * Client address as a string; no format is checked.
     */
    private String ip;
    private Locale locale;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<String> getTables() {
        return tables;
    }

    public void setTables(List<String> tables) {
        this.tables = tables;
    }

    public WatermarkBean getWatermarkBean() {
        return watermarkBean;
    }

    public void setWatermarkBean(WatermarkBean watermarkBean) {
        this.watermarkBean = watermarkBean;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

}
