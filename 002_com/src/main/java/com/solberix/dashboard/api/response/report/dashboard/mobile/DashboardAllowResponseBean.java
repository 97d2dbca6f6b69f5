/*
 * Carries one boolean answer for a dashboard permission check, written by Jackson under the key
 * allowDashBoard. The static factory sets the flag, and equality, hashing and cloning all depend
 * on that single flag.
 */
package com.solberix.dashboard.api.response.report.dashboard.mobile;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class DashboardAllowResponseBean {
    /**
     * The JSON key differs from the Java property name, so the getter and setter keep the name
     * allow while responses expose allowDashBoard.
     */
    @JsonProperty("allowDashBoard")
    private boolean allow;

    public static DashboardAllowResponseBean create(boolean allow) {
        DashboardAllowResponseBean bean = new DashboardAllowResponseBean();
        bean.setAllow(allow);
        return bean;
    }

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DashboardAllowResponseBean && AssistUtils.equals(allow, ((DashboardAllowResponseBean) o).allow);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(allow);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DashboardAllowResponseBean clone() {
        DashboardAllowResponseBean clone = new DashboardAllowResponseBean();
        clone.setAllow(allow);
        return clone;
    }
}
