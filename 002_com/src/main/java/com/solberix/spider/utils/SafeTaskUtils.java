/*
 * Both RuntimeException and Error are caught, so any unchecked failure reaches the tasks before it
 * is rethrown unchanged.
 */
package com.solberix.spider.utils;

import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.gvi.RowTraversalAction;
import com.solberix.spider.algorithm.function.TaskHelper;

/**
 * Runs a row traversal that feeds summary tasks. A failure of the traversal is reported to the
 * tasks so they stop; in every case the submitted tasks are waited for before returning.
 */
public class SafeTaskUtils {

    public static void traversal(GroupValueIndex gvi, TaskHelper helper, RowTraversalAction action) {
        try {
            gvi.traversal(action);
        } catch (RuntimeException | Error e) {
            helper.fail(e);
            throw e;
        } finally {
            // await runs on success and on failure alike, so no submitted task outlives this call.
            helper.await();
        }
    }
}
