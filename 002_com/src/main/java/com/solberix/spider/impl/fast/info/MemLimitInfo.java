/*
 * Holds one Limit fixed at construction and exposes it only through a getter.
 */
package com.solberix.spider.impl.fast.info;

import com.solberix.api.criterion.limit.Limit;

public class MemLimitInfo {
    private Limit limit;

    public MemLimitInfo(Limit limit) {
        this.limit = limit;
    }

    public Limit getLimit() {
        return limit;
    }
}
