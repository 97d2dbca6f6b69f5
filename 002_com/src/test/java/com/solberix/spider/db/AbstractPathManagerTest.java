/*
 * Checks that the local path manager builds an external buffer path by joining the external root,
 * the second part and the section name prefixed with column_.
 */
package com.solberix.spider.db;

import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.local.LocalPathManager;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Paths the path manager builds from their parts.
 */
public class AbstractPathManagerTest {

    @Test
    public void externalBufferPathPutsTheSectionUnderTheExternalRoot() {
        PathManager pm = LocalPathManager.get();
        assertEquals(pm.join("external_root", "spider", "column_c"), pm.getExternalBufferPath("external_root", "spider", "c"));
    }
}
