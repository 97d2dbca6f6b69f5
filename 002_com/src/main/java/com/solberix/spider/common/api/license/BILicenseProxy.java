/*
 * Implementations answer whether BI charts and chart maps are licensed.
 */
package com.solberix.spider.common.api.license;

/**
 * What the licence allows of the BI charts.
 */
public interface BILicenseProxy {

    boolean supportBIChart();

    boolean supportChartMap();
}
