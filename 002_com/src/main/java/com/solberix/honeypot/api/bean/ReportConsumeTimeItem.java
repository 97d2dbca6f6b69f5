/*
 * Mutable bean recording fourteen values for one report: six double measures, start and end times
 * as long, an edit flag, a consume double, the report path and id, a session id and a short type.
 * Nothing links the fields: consume is set on its own and is not derived from startTime and
 * endTime, and no setter checks ranges or order. Equality, hashing and copying all cover the full
 * set of fields.
 */
package com.solberix.honeypot.api.bean;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class ReportConsumeTimeItem implements Bean {
    private double dns;
    private double tcp;
    private double request;
    private double blank;
    private double onload;
    private double domready;
    private long startTime;
    private long endTime;
    private boolean edit;
    private double consume;
    private String reportPath;
    private String reportId;
    private String sessionId;
    private short type;

    public ReportConsumeTimeItem() {
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public String getReportId() {
        return this.reportId;
    }

    public void setReportId(final String reportId) {
        this.reportId = reportId;
    }

    public short getType() {
        return this.type;
    }

    /**
     * The parameter is a short, so a caller holding an int must cast it; an int literal such as 1
     * is not narrowed automatically in a method call.
     */
    public void setType(final short type) {
        this.type = type;
    }

    public double getDns() {
        return this.dns;
    }

    public void setDns(final double dns) {
        this.dns = dns;
    }

    public double getTcp() {
        return this.tcp;
    }

    public void setTcp(final double tcp) {
        this.tcp = tcp;
    }

    public double getRequest() {
        return this.request;
    }

    public void setRequest(final double request) {
        this.request = request;
    }

    public double getBlank() {
        return this.blank;
    }

    public void setBlank(final double blank) {
        this.blank = blank;
    }

    public double getOnload() {
        return this.onload;
    }

    public void setOnload(final double onload) {
        this.onload = onload;
    }

    public double getDomready() {
        return this.domready;
    }

    public void setDomready(final double domready) {
        this.domready = domready;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    public double getConsume() {
        return this.consume;
    }

    public void setConsume(final double consume) {
        this.consume = consume;
    }

    public boolean isEdit() {
        return this.edit;
    }

    public void setEdit(final boolean edit) {
        this.edit = edit;
    }

    public String getReportPath() {
        return this.reportPath;
    }

    public void setReportPath(final String reportPath) {
        this.reportPath = reportPath;
    }

    /**
     * Two items are equal only when every one of the fourteen fields matches, including each
     * double measure, so items that differ in any timing value, however slightly, are not equal.
     * The field order here differs from hashCode, but the set of fields is the same, which keeps
     * equal items hashing alike.
     */
    public boolean equals(final Object obj) {
        return obj instanceof ReportConsumeTimeItem && AssistUtils.equals(this.dns, ((ReportConsumeTimeItem) obj).dns) && AssistUtils.equals(this.tcp, ((ReportConsumeTimeItem) obj).tcp) && AssistUtils.equals(this.request, ((ReportConsumeTimeItem) obj).request) && AssistUtils.equals(this.blank, ((ReportConsumeTimeItem) obj).blank) && AssistUtils.equals(this.onload, ((ReportConsumeTimeItem) obj).onload) && AssistUtils.equals(this.domready, ((ReportConsumeTimeItem) obj).domready) && AssistUtils.equals(this.startTime, ((ReportConsumeTimeItem) obj).startTime) && AssistUtils.equals(this.endTime, ((ReportConsumeTimeItem) obj).endTime) && AssistUtils.equals(this.edit, ((ReportConsumeTimeItem) obj).edit) && AssistUtils.equals(this.consume, ((ReportConsumeTimeItem) obj).consume) && AssistUtils.equals(this.type, ((ReportConsumeTimeItem) obj).type) && AssistUtils.equals(this.reportId, ((ReportConsumeTimeItem) obj).reportId) && AssistUtils.equals(this.sessionId, ((ReportConsumeTimeItem) obj).sessionId) && AssistUtils.equals(this.reportPath, ((ReportConsumeTimeItem) obj).reportPath);
    }

    public int hashCode() {
        // Primitive fields are autoboxed into the Object array before hashing. A new field must be
        // added here, to equals and to clone to keep the three in step.
        Object[] hashCodeArray = new Object[]{this.dns, this.tcp, this.request, this.blank, this.onload, this.domready, this.startTime, this.endTime, this.edit, this.consume, this.reportId, this.sessionId, this.type, this.reportPath};
        return AssistUtils.hashCode(hashCodeArray);
    }

    /**
     * Field-by-field copy; every field is a primitive or a String, so the copy shares no mutable
     * state with the original.
     */
    public ReportConsumeTimeItem clone() {
        ReportConsumeTimeItem bean = new ReportConsumeTimeItem();
        bean.setDns(this.dns);
        bean.setTcp(this.tcp);
        bean.setRequest(this.request);
        bean.setBlank(this.blank);
        bean.setOnload(this.onload);
        bean.setDomready(this.domready);
        bean.setStartTime(this.startTime);
        bean.setEndTime(this.endTime);
        bean.setEdit(this.edit);
        bean.setConsume(this.consume);
        bean.setType(this.type);
        bean.setReportId(this.reportId);
        bean.setSessionId(this.sessionId);
        bean.setReportPath(this.reportPath);
        return bean;
    }

    public String toString() {
        return AssistUtils.toString(this);
    }
}
