/*
 * Checks that supplyAsync with a null executor still runs the task and returns its value, with
 * release called in finally so the service is freed even when the assertion fails.
 */
package com.solberix.selector.impl.kill;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QueryKillServiceImplTest {

    @Test
    public void aTaskWithoutAnExecutorStillRuns() throws Exception {
        QueryKillService service = new QueryKillServiceImpl();
        try {
            assertEquals("done", service.supplyAsync(() -> "done", null).get());
        } finally {
            service.release();
        }
    }
}
