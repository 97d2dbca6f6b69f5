/*
 * Runs the same block batching, submission and waiting as TaskMapFullHelper, and changes only the
 * task type: each block goes to a SummaryReduceTask per summary column.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.algorithm.function.summary.SummaryReduceTask;
import com.solberix.spider.algorithm.function.summary.SummaryTask;

import java.util.concurrent.CountDownLatch;

public class TaskReduceHelper extends TaskMapFullHelper {
    public TaskReduceHelper(FunctionContext context) {
        super(context);
    }

    @Override
    protected SummaryTask create(int i, int row, CountDownLatch latch) {
        return new SummaryReduceTask(services[i], row, i, buffer, latch, controller);
    }
}
