/*
 * Turns this timing item into a plain instance of its parent API bean type, for code that expects
 * exactly that type, such as the execute-message insert in FineHoneypotUtils.
 */
package com.solberix.conf.structure.honeypot;

public class ReportConsumeTimeItem extends com.solberix.honeypot.api.bean.ReportConsumeTimeItem {
    /**
     * Builds a new parent-type object and copies the thirteen listed properties one by one, so
     * later changes to this item do not reach the returned object.
     */
    public com.solberix.honeypot.api.bean.ReportConsumeTimeItem create() {
        com.solberix.honeypot.api.bean.ReportConsumeTimeItem reportConsumeTimeItem = new com.solberix.honeypot.api.bean.ReportConsumeTimeItem();
        reportConsumeTimeItem.setBlank(getBlank());
        reportConsumeTimeItem.setConsume(getConsume());
        reportConsumeTimeItem.setDns(getDns());
        reportConsumeTimeItem.setDomready(getDomready());
        reportConsumeTimeItem.setEdit(isEdit());
        reportConsumeTimeItem.setEndTime(getEndTime());
        reportConsumeTimeItem.setOnload(getOnload());
        reportConsumeTimeItem.setReportId(getReportId());
        reportConsumeTimeItem.setRequest(getRequest());
        reportConsumeTimeItem.setSessionId(getSessionId());
        reportConsumeTimeItem.setStartTime(getStartTime());
        reportConsumeTimeItem.setTcp(getTcp());
        reportConsumeTimeItem.setType(getType());
        return reportConsumeTimeItem;
    }
}
