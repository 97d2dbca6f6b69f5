/*
 * Carries a sender and an accepter string plus two maps. reportIds maps strings to untyped inner
 * maps, and tableMap maps string keys to lists of strings in insertion order. Equality and hashing
 * cover all four fields. clone copies the two outer maps and shares their inner values.
 */
package com.solberix.foundation.api.bean.handover;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResourceHandoverBean implements Bean {
    private static final long serialVersionUID = 7810195958429667678L;

    private Map<String, Map> reportIds = new HashMap<>();

    /**
     * Declared as LinkedHashMap rather than Map, so setTableMap only accepts that ordered type and
     * iteration follows insertion order.
     */
    private LinkedHashMap<String, List<String>> tableMap = new LinkedHashMap<>();

    private String sender;

    private String accepter;

    public Map<String, Map> getReportIds() {
        return reportIds;
    }

    public void setReportIds(Map<String, Map> reportIds) {
        this.reportIds = reportIds;
    }

    public LinkedHashMap<String, List<String>> getTableMap() {
        return tableMap;
    }

    public void setTableMap(LinkedHashMap<String, List<String>> tableMap) {
        this.tableMap = tableMap;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getAccepter() {
        return accepter;
    }

    public void setAccepter(String accepter) {
        this.accepter = accepter;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceHandoverBean
                && AssistUtils.equals(this.reportIds, ((ResourceHandoverBean) o).reportIds)
                && AssistUtils.equals(this.tableMap, ((ResourceHandoverBean) o).tableMap)
                && AssistUtils.equals(this.sender, ((ResourceHandoverBean) o).sender)
                && AssistUtils.equals(this.accepter, ((ResourceHandoverBean) o).accepter);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(reportIds, tableMap, sender, accepter);
    }

    @Override
    public ResourceHandoverBean clone() {
        ResourceHandoverBean clone = new ResourceHandoverBean();
        clone.setSender(this.sender);
        clone.setAccepter(this.accepter);
        // Only the outer maps are copied, so the inner Map and List values are the same objects in
        // both beans. A null map set through either setter makes the copy constructor throw
        // NullPointerException.
        clone.setReportIds(new HashMap<>(this.reportIds));
        clone.setTableMap(new LinkedHashMap<>(this.tableMap));
        return clone;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
