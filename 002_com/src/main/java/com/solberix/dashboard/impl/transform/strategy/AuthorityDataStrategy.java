/*
 * Masks values for callers without authority: when the flag is false, both the string and object
 * forms return the fixed text "***". Otherwise the value passes through, and a null value stays
 * null in string form.
 */
package com.solberix.dashboard.impl.transform.strategy;

import com.solberix.common.api.transform.strategy.DataTransformStrategy;

public class AuthorityDataStrategy implements DataTransformStrategy {
    private boolean authority;

    /**
     * Package-private, so code outside the package builds instances through
     * DataTransformStrategyFactory.
     */
    AuthorityDataStrategy(boolean authority) {
        this.authority = authority;
    }

    @Override
    public String getDataString(Object data) {
        return authority ? getStringData(data) : "***";
    }

    public Object getDataObject(Object data) {
        return authority ? data : "***";
    }

    private String getStringData(Object data) {
        return data == null ? null : data.toString();
    }

    public boolean isAuthority() {
        return authority;
    }

    public void setAuthority(boolean authority) {
        this.authority = authority;
    }
}
