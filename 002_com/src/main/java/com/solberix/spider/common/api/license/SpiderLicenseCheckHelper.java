/*
 * Reads the platform licence through FRCoreContext on every call and caches nothing, so a replaced
 * licence takes effect at once.
 */
package com.solberix.spider.common.api.license;

import com.solberix.exception.NoSpiderEngineLicenseException;
import com.fr.regist.FRCoreContext;
import com.fr.regist.License;

/**
 * Asks the platform licence which BI functions it covers.
 */
public class SpiderLicenseCheckHelper {
    /**
     * Package-private function keys passed to License.support; the proxy factory and both
     * interceptors use them.
     */
    static final String SPIDER_ENGINE = "BI_SPIDER_ENGINE";
    static final String DIRECT_ENGINE = "BI_DIRECT_ENGINE";
    static final String BI_CHART = "BI_CHART";
    static final String BI_CHART_MAP = "BI_CHART_MAP";

    /**
     * @throws NoSpiderEngineLicenseException when the licence does not cover the spider engine
     */
    public static void checkSpiderEngineLicense() {
        // Throws the same exception as SpiderEngineLicenseChecker, for callers that check
        // explicitly rather than through interception.
        if (!isSupported(SPIDER_ENGINE)) {
            throw new NoSpiderEngineLicenseException("the licence does not cover the spider engine");
        }
    }

    /**
     * @return whether the licence covers the function; no licence covers nothing
     */
    public static boolean isSupported(String function) {
        License license = FRCoreContext.getLicense();
        return license != null && license.support(function);
    }
}
