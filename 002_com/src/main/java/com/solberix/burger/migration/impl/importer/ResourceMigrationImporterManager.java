/*
 * Singleton enum that builds a new importer on every call: public methods for a table batch and a
 * single report, package-private ones for the group, package, table and relation steps that
 * TableResourceImporter runs in order for each table.
 */
package com.solberix.burger.migration.impl.importer;

import com.solberix.burger.api.bean.configuration.migration.RelationImportBean;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.burger.migration.api.importer.ResourceMigrationImporter;
import com.solberix.burger.migration.impl.resource.SpiderReportResource;
import com.solberix.burger.migration.impl.resource.SpiderTableResource;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.migration.api.MigrationResult;

import java.util.List;

public enum ResourceMigrationImporterManager {
    INSTANCE;

    public ResourceMigrationImporter<List<MigrationResult>> getTableResourceImporter(List<SpiderTableResource> tableResourceList, BaseContext baseContext) {
        return new TableResourceImporter(tableResourceList, baseContext);
    }

    public ResourceMigrationImporter<MigrationResult> getReportResourceImporter(SpiderReportResource reportResource, String reportFileString, BaseContext baseContext) {
        return new ReportResourceImporter(reportResource, reportFileString, baseContext);
    }

    ResourceMigrationImporter<MigrationResult> getGroupInfoImporter(SpiderTableResource tableResource) {
        return new GroupInfoImporter(tableResource);
    }

    /**
     * The package service is taken from the context when the importer is built and passed to it.
     */
    ResourceMigrationImporter<MigrationResult> getPackageInfoImporter(SpiderTableResource tableResource, BaseContext baseContext) {
        return new PackageInfoImporter(tableResource, baseContext.getServiceBean(FinePackageService.class));
    }

    ResourceMigrationImporter<MigrationResult> getTableSelfResourceImporter(SpiderTableResource tableResource) {
        return new TableSelfResourceImporter(tableResource);
    }

    ResourceMigrationImporter<MigrationResult> getRelationInfoImporter(List<RelationImportBean> relationMigrationBeans) {
        return new RelationInfoImporter(relationMigrationBeans);
    }

}
