/*
 * Enum singleton holding the ReportBeanMapper that report storage uses. It starts as a
 * ReportBeanMapperImpl, create returns that same instance on every call, and the package-private
 * register replaces it.
 */
package com.solberix.dashboard.impl.report.bean.factory;

import com.solberix.dashboard.impl.report.bean.mapper.ReportBeanMapper;
import com.solberix.dashboard.impl.report.bean.mapper.ReportBeanMapperImpl;

public enum ReportBeanMapperFactory {
    INSTANCE;

    private ReportBeanMapper reportBeanMapper = new ReportBeanMapperImpl();

    public ReportBeanMapper create() {
        return reportBeanMapper;
    }

    void register(ReportBeanMapper reportBeanMapper) {
        this.reportBeanMapper = reportBeanMapper;
    }
}
