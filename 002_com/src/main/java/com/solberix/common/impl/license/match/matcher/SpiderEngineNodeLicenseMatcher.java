/*
 * Gates an engine node on the licence: each call to match checks the spider engine function id
 * again and returns an access message for the result.
 */
package com.solberix.common.impl.license.match.matcher;

import com.solberix.common.api.constants.VT4FBI;
import com.solberix.spider.common.api.license.BILicenseMatcher;
import com.solberix.spider.common.api.license.SpiderLicenseCheckHelper;
import com.solberix.spider.common.api.license.message.AccessBILicenseMessage;

/**
 * Lets an engine node run only when the platform licence covers the spider engine.
 */
public class SpiderEngineNodeLicenseMatcher implements BILicenseMatcher {
    static final String NO_LICENSE_MESSAGE = "the licence does not cover the spider engine";

    @Override
    public AccessBILicenseMessage match() {
        if (SpiderLicenseCheckHelper.isSupported(VT4FBI.BI_SPIDER_ENGINE.getId())) {
            // Returns the no-argument message when the licence covers the engine; otherwise
            // returns the two-argument form with false and NO_LICENSE_MESSAGE.
            return new AccessBILicenseMessage();
        }
        return new AccessBILicenseMessage(false, NO_LICENSE_MESSAGE);
    }
}
