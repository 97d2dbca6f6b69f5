/*
 * Uses the same block batching but also records each set's row in a parallel rows array, and
 * creates SummaryNotFullTask instances that receive both arrays instead of a start row.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.algorithm.function.summary.SummaryNotFullTask;
import com.solberix.spider.algorithm.function.summary.SummarySet;
import com.solberix.spider.algorithm.function.summary.SummaryTask;

import java.util.concurrent.CountDownLatch;

public class TaskMapNotFullHelper extends TaskMapFullHelper {
    /**
     * This field must stay without an initializer: the super constructor assigns it through the
     * overridden refreshTask, and an initializer would run afterwards and reset it.
     */
    private int[] rows;

    public TaskMapNotFullHelper(FunctionContext context) {
        super(context);

    }

    @Override
    protected void refreshTask(int row) {
        this.buffer = new SummarySet[BUFFER_SIZE];
        this.rows = new int[BUFFER_SIZE];
        SummaryTask[] last = tasks;
        this.tasks = new SummaryTask[services.length];
        for (int i = 0; i < tasks.length; i++) {
            // last is null only during the super constructor, so the first tasks get zero-count
            // latches.
            if (last == null) {
                tasks[i] = new SummaryNotFullTask(services[i], rows, i, buffer, new CountDownLatch(0), controller);
            } else {
                tasks[i] = new SummaryNotFullTask(services[i], rows, i, buffer, last[i].getNext(), controller);
            }
        }
    }

    @Override
    public void add(SummarySet set, int row) {
        if (cursor == BUFFER_SIZE) {
            putTasksIfNotNull();
            refreshTask(row);
            cursor = 0;
        }
        this.buffer[cursor] = set;
        this.rows[cursor] = row;
        cursor++;
    }
}
