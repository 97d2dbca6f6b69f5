/*
 * Contract for which package each table belongs to, with single, bulk and map-based puts, single
 * and bulk removal, and a refresh.
 */
package com.solberix.spider.conf.structure.config.session;

import java.util.Collection;
import java.util.Map;

/**
 * Maps table id to package id, so each table sits in one package here.
 */
public interface PackageTablesSession {
    String getPackageIdByTableId(String tableId);

    void removeTables(Collection<String> tableIds);

    void removeTable(String tableId);

    /**
     * Assigns every listed table to the same package.
     */
    void putTables(Collection<String> tableIds, String packageId);

    /**
     * Each entry gives a table id and its package id, so one call can place tables in different
     * packages.
     */
    void putTables(Map<String, String> tableToPackage);

    void putTable(String tableId, String packageId);

    void refresh();

}
