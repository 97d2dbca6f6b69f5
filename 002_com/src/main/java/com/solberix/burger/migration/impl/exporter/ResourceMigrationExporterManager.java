/*
 * A single enum instance that builds exporters for one table or one report. Each exporter's
 * services are resolved from the given BaseContext when the exporter is created. A new exporter is
 * made on every call, and the manager keeps no state between calls.
 */
package com.solberix.burger.migration.impl.exporter;

import com.solberix.burger.api.service.FinePackageService;
import com.solberix.burger.migration.api.exporter.ResourceMigrationExporter;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.migration.api.resource.ReportResource;
import com.solberix.migration.api.resource.TableResource;

public enum ResourceMigrationExporterManager {

    INSTANCE;

    /**
     * The table name is passed on as given; the exporter turns it into a table id only when export
     * runs.
     */
    public ResourceMigrationExporter<TableResource> getTableResourceExporter(String tableName, BaseContext baseContext) {
        return new TableResourceExporter(tableName, baseContext.getServiceBean(FinePackageService.class));
    }

    public ResourceMigrationExporter<ReportResource> getReportResourceExporter(String reportId, BaseContext baseContext) {
        return new ReportResourceExporter(reportId,
                baseContext.getServiceBean(FineReportIndexService.class),
                baseContext.getServiceBean(FineDashBoardService.class));
    }

}
