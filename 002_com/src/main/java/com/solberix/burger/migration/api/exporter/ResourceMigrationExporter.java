/*
 * Produces one migration resource of type MR. It fails with an export exception, or with a package
 * absent exception when a required package is missing.
 */
package com.solberix.burger.migration.api.exporter;

import com.solberix.common.exception.conf.migrate.FineResourceExportException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.migration.api.resource.MigrationResource;

public interface ResourceMigrationExporter<MR extends MigrationResource> {
    MR export() throws FineResourceExportException, FinePackageAbsentException;
}
