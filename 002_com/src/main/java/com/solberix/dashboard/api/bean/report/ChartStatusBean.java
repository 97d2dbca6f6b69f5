/*
 * Pairs a widget id with a session id as a value object. equals and hashCode both use exactly
 * these two fields, so an instance can serve as a map key or set member naming one widget within
 * one session. The class is Serializable, so it can be stored or sent whole.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

public class ChartStatusBean implements Serializable {

    private String wId;
    private String sessionId;

    public ChartStatusBean() {
    }

    public ChartStatusBean(String wId, String sessionId) {
        this.wId = wId;
        this.sessionId = sessionId;
    }

    public String getwId() {
        return wId;
    }

    public void setwId(String wId) {
        this.wId = wId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(wId, sessionId);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChartStatusBean) {
            return AssistUtils.equals(this.wId, ((ChartStatusBean) obj).wId) &&
                    AssistUtils.equals(this.sessionId, ((ChartStatusBean) obj).sessionId);
        }
        return false;
    }

    /**
     * clone stays protected, so only code in this package or subclasses can call it. It builds a
     * fresh bean through the setters rather than calling Object.clone, so the class needs no
     * Cloneable.
     */
    @Override
    protected Object clone() {
        ChartStatusBean widgetBean = new ChartStatusBean();
        widgetBean.setwId(this.wId);
        widgetBean.setSessionId(this.sessionId);
        return widgetBean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
