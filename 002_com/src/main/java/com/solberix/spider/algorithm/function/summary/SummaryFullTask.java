/*
 * Feeds a contiguous block of rows into its summary sets: set i receives row from + i together
 * with the task's index. The sets and the length that the base task loops over must therefore
 * match that range.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.algorithm.function.TaskController;

import java.util.concurrent.CountDownLatch;

public class SummaryFullTask extends AbstractSummaryTask {
    private final int from;

    public SummaryFullTask(ColReadService service, int from, int index, SummarySet[] sets, CountDownLatch last, TaskController controller) {
        super(service, index, sets, last, controller);
        this.from = from;
    }

    @Override
    protected void fillSummarySet() {
        for (int i = 0; i < length; i++) {
            sets[i].mapPut(service, from + i, index);
        }
    }
}
