/*
 * The snapshot config manager is expected to build its package, field and relation sessions on
 * construction alone. The table id-name store behind its entry-info sessions is expected to keep a
 * reassigned name with the table that took it over.
 */
package com.solberix.spider.conf.internalimp.config;

import com.solberix.spider.conf.internalimp.config.store.id.DefaultTableIdNameStore;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The snapshot sessions are built from the stores the snapshot factory keeps, and ask it for none
 * that it refuses.
 */
public class SnapshotPlatformConfigManagerTest {

    @Test
    public void sessionsAreBuiltFromTheSnapshotStores() {
        // No setup is done, so the manager must find all its stores by itself.
        SnapshotPlatformConfigManager manager = new SnapshotPlatformConfigManager();
        assertNotNull(manager.getPackageSession());
        assertNotNull(manager.getFieldSession());
        assertNotNull(manager.getRelationConfigurationSession());
    }

    @Test
    public void aNameGivenToAnotherTableStaysWithThatTable() {
        // the id-name store behind the entry-info sessions: a name taken over by a new table, then
        // the old table renamed, leaves the name with the new table
        DefaultTableIdNameStore store = DefaultTableIdNameStore.getInstance();
        // The store is a shared singleton. Trace: after the first put, the name maps to
        // snapshot_old. The second put moves the name to snapshot_new. The third put renames
        // snapshot_old and must leave the name's mapping to snapshot_new in place.
        store.put("snapshot_old", "snapshot_sales");
        store.put("snapshot_new", "snapshot_sales");
        store.put("snapshot_old", "snapshot_orders");
        assertEquals("snapshot_new", store.getId("snapshot_sales"));
        assertEquals("snapshot_sales", store.getName("snapshot_new"));
    }
}
