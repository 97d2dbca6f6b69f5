/*
 * Holds a handover request made of a sender string, an accepter string and reportIds, a map from
 * string keys to untyped inner maps. Equality and hashing cover all three fields, and clone gives
 * a new bean with its own outer map.
 */
package com.solberix.foundation.api.bean.handover;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

public class EmigrateBean implements Bean {


    private static final long serialVersionUID = -8100600978481611496L;

    /**
     * Starts empty rather than null, and the getter returns this live map, so callers can fill it
     * in place.
     */
    private Map<String, Map> reportIds = new HashMap<>();

    public Map<String, Map> getReportIds() {
        return reportIds;
    }

    public void setReportIds(Map<String, Map> reportIds) {
        this.reportIds = reportIds;
    }

    private String sender;

    private String accepter;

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
    public String toString() {
        return AssistUtils.toString(this);
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof EmigrateBean
                && AssistUtils.equals(this.sender, ((EmigrateBean) o).sender)
                && AssistUtils.equals(this.accepter, ((EmigrateBean) o).accepter)
                && AssistUtils.equals(this.reportIds, ((EmigrateBean) o).reportIds);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(sender, accepter, reportIds);
    }

    @Override
    public EmigrateBean clone() {
        EmigrateBean clone = new EmigrateBean();
        clone.setAccepter(this.accepter);
        clone.setSender(this.sender);
        // Copies only the outer map, so the inner Map values stay shared with the original; if
        // setReportIds was given null, this copy constructor throws NullPointerException.
        clone.setReportIds(new HashMap<>(reportIds));
        return clone;
    }
}
