/*
 * Enum singleton whose default proxy asks SpiderLicenseCheckHelper on every call, so its answers
 * follow the current platform licence until registerProxy replaces it.
 */
package com.solberix.spider.common.api.license;

/**
 * Holds the licence proxy. Until one is registered the platform licence is asked directly.
 */
public enum BILicenseProxyFactory {
    INSTANCE;

    /**
     * Volatile, so a proxy registered on one thread is seen by readers on other threads; null
     * registrations are ignored, so this is never null.
     */
    private volatile BILicenseProxy biLicenseProxy = new BILicenseProxy() {
        @Override
        public boolean supportBIChart() {
            return SpiderLicenseCheckHelper.isSupported(SpiderLicenseCheckHelper.BI_CHART);
        }

        @Override
        public boolean supportChartMap() {
            return SpiderLicenseCheckHelper.isSupported(SpiderLicenseCheckHelper.BI_CHART_MAP);
        }
    };

    public BILicenseProxy getBiLicenseProxy() {
        return biLicenseProxy;
    }

    public void registerProxy(BILicenseProxy proxy) {
        if (proxy != null) {
            this.biLicenseProxy = proxy;
        }
    }
}
