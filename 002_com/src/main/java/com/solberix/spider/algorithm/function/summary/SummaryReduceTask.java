/*
 * Handles the merge phase. Like the full-block task, it walks a contiguous range, but set i gets
 * reducePut for row from + i, so each row is read as a partial result instead of a raw value.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.algorithm.function.TaskController;

import java.util.concurrent.CountDownLatch;

public class SummaryReduceTask extends AbstractSummaryTask {
    private final int from;

    public SummaryReduceTask(ColReadService service, int from, int index, SummarySet[] sets, CountDownLatch last, TaskController controller) {
        super(service, index, sets, last, controller);
        this.from = from;
    }

    @Override
    protected void fillSummarySet() {
       for (int i = 0; i < length; i++) {
           sets[i].reducePut(service, from + i, index);
       }
    }
}
