/*
 * Feeds a scattered list of rows into its summary sets: set i receives rows[i] together with the
 * task's index. The rows array must hold at least as many entries as the length that the base task
 * loops over.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.algorithm.function.TaskController;

import java.util.concurrent.CountDownLatch;

public class SummaryNotFullTask extends AbstractSummaryTask {
    private final int[] rows;

    public SummaryNotFullTask(ColReadService service, int[] rows, int index, SummarySet[] sets, CountDownLatch last, TaskController controller) {
        super(service, index, sets, last, controller);
        this.rows = rows;
    }

    @Override
    protected void fillSummarySet() {
        for (int i = 0; i < length; i++) {
            sets[i].mapPut(service, rows[i], index);
        }
    }
}
