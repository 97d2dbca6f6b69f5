/*
 * Fluent builder that collects a package id and a database name and turns them into a
 * PackageLoadJob with a fresh PackageTaskInfo.
 */
package com.fr.engine.distribute.local.scheduler.job;

import com.solberix.update.impl.schedule.taskinfo.PackageTaskInfo;

/**
 * Builds a PackageLoadJob: the package and its database. The package id also names the task, and the
 * package's tables are loaded with update type 1, as a triggered package update does.
 */
public class PackageLoadJobBuilder {

    private static final int UPDATE_TYPE = 1;

    private String packageId;
    private String dbName;

    public PackageLoadJobBuilder addPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public PackageLoadJobBuilder addDbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

    public PackageLoadJob build() {
        // Fields never set stay null and are passed on as they are; build can be called again and
        // makes a new job each time.
        return PackageLoadJob.create(PackageTaskInfo.create(packageId, packageId, UPDATE_TYPE, dbName));
    }
}
