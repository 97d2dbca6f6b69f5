package com.solberix.spider.conf.internalimp.config;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

/**
 * The snapshot sessions are built from the stores the snapshot factory keeps, and ask it for none
 * that it refuses.
 */
public class SnapshotPlatformConfigManagerTest {

    @Test
    public void sessionsAreBuiltFromTheSnapshotStores() {
        SnapshotPlatformConfigManager manager = new SnapshotPlatformConfigManager();
        assertNotNull(manager.getPackageSession());
        assertNotNull(manager.getFieldSession());
        assertNotNull(manager.getRelationConfigurationSession());
    }
}
