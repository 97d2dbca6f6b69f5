/*
 * Carries one boolean answer for whether sharing to the current user is allowed, written by
 * Jackson under the key allowShareToMe; create builds an instance with the flag already set.
 */
package com.solberix.dashboard.api.response.report.dashboard.mobile;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class DashboardShareAllowResponseBean {
    @JsonProperty("allowShareToMe")
    private boolean allow;

    public static DashboardShareAllowResponseBean create(boolean allow) {
        DashboardShareAllowResponseBean bean = new DashboardShareAllowResponseBean();
        bean.setAllow(allow);
        return bean;
    }

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    /**
     * Two beans are equal only when both are this class and hold the same flag, which matches
     * hashCode hashing the flag alone.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DashboardShareAllowResponseBean &&
                AssistUtils.equals(allow, ((DashboardShareAllowResponseBean) o).allow);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(allow);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Copies by constructing a new bean and setting the flag through the setter, not through
     * Object.clone.
     */
    @Override
    public DashboardShareAllowResponseBean clone() {
        DashboardShareAllowResponseBean clone = new DashboardShareAllowResponseBean();
        clone.setAllow(allow);
        return clone;
    }
}
