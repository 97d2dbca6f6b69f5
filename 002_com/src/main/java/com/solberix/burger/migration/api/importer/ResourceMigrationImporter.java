/*
 * Imports one resource and returns it, throwing on any failure.
 */
package com.solberix.burger.migration.api.importer;

public interface ResourceMigrationImporter<T> {
    T importResource() throws Exception;
}
