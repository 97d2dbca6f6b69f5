/*
 * Enum singleton holding a replaceable license matcher. Until register swaps it, the default
 * matcher returns a new AccessBILicenseMessage on every call.
 */
package com.solberix.provider.api.license;

import com.solberix.spider.common.api.license.BILicenseMatcher;
import com.solberix.spider.common.api.license.message.AccessBILicenseMessage;

public enum SpiderEngineNodeLicenseMatcherProvider {
    INSTANCE;

    private BILicenseMatcher matcher = () -> new AccessBILicenseMessage();

    public BILicenseMatcher getMatcher() {
        return matcher;
    }

    public void register(BILicenseMatcher biLicenseMatcher) {
        this.matcher = biLicenseMatcher;
    }
}
