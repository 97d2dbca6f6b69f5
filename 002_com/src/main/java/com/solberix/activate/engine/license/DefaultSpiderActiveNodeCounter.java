/*
 * Reports the active node count as a fixed value of one, held in a static field that nothing here
 * changes.
 */
package com.solberix.activate.engine.license;

import com.solberix.spider.common.api.license.SpiderActiveNodeCounter;

public class DefaultSpiderActiveNodeCounter implements SpiderActiveNodeCounter {
    private static int initSpiderNodeSize = 1;

    @Override
    public int getActiveNodeCount() {
        return initSpiderNodeSize;
    }
}
