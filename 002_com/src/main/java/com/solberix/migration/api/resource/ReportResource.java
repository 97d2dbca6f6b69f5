/*
 * Report resource, adding the report's migration bean and path to the common resource contract.
 */
package com.solberix.migration.api.resource;

import com.solberix.burger.api.bean.configuration.migration.ReportMigrationBean;

public interface ReportResource extends MigrationResource {

    ReportMigrationBean getReportMigrationBean();

    /**
     * 报表路径
     *
     * @return 报表路径
     */
    String getReportPath();
}
