/*
 * Keeps one registered DirectTableNameHelper in a volatile field. Each lookup asks the helper for
 * its full name map, and an empty map comes back when no helper is registered.
 */
package com.solberix.config;

import com.solberix.api.transfer.DirectTableNameHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the helper that maps table names of the direct engine to those of the distributed engine.
 */
public final class DirectTableNameToDistributedFactory {

    private static volatile DirectTableNameHelper helper;

    private DirectTableNameToDistributedFactory() {
    }

    public static void register(DirectTableNameHelper tableNameHelper) {
        helper = tableNameHelper;
    }

    public static DirectTableNameHelper getHelper() {
        return helper;
    }

    /**
     * @return the direct table name by distributed table name, for every table; empty without helper
     */
    public static Map<String, String> transferAllToDirectTableName() {
        DirectTableNameHelper current = helper;
        // The field is read once, so the null check and the call see the same helper. A new empty
        // map is returned each time.
        return current == null ? new HashMap<String, String>() : current.transferAllToDirectTableNames();
    }

    /**
     * @return the direct table name of the distributed table, or null when it has none
     */
    public static String transferDistributedNameToDirectTableName(String distributedName) {
        // The whole map is built for every single lookup. With no helper the map is empty, so any
        // name gives null.
        return transferAllToDirectTableName().get(distributedName);
    }
}
