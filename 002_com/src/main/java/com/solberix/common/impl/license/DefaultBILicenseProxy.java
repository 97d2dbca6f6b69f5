/*
 * Answers chart feature queries by asking the licence helper whether the matching function id is
 * covered; each call checks again and nothing is cached.
 */
package com.solberix.common.impl.license;

import com.solberix.common.api.constants.VT4FBI;
import com.solberix.spider.common.api.license.BILicenseProxy;
import com.solberix.spider.common.api.license.SpiderLicenseCheckHelper;

/**
 * Answers from the platform licence: a chart kind is supported only when the licence covers
 * its function. Without a licence nothing is supported.
 */
public class DefaultBILicenseProxy implements BILicenseProxy {

    @Override
    public boolean supportBIChart() {
        return SpiderLicenseCheckHelper.isSupported(VT4FBI.BI_CHART.getId());
    }

    @Override
    public boolean supportChartMap() {
        // Checks its own function id and does not require BI_CHART to be covered as well.
        return SpiderLicenseCheckHelper.isSupported(VT4FBI.BI_CHART_MAP.getId());
    }
}
