/*
 * Collects the cancel actions registered while a cancellable run is in progress and runs them when
 * the run is cancelled; the volatile flag lets any thread poll isCancelled without locking.
 */
package com.solberix.base.concurrent.future.cancel;

import com.solberix.base.lambda.BoolFunc0;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次可取消的执行: 执行中注册的取消动作在cancel时依次运行
 */
public class CancelContext {

    private final List<BoolFunc0> cancelActions = new ArrayList<BoolFunc0>();
    private volatile boolean cancelled;

    public synchronized void registerCancelAction(BoolFunc0 action) {
        cancelActions.add(action);
    }

    /**
     * Runs every registered action, in registration order.
     *
     * @return true when every action reported success
     */
    public boolean cancel() {
        List<BoolFunc0> actions;
        synchronized (this) {
            cancelled = true;
            // Actions run from a copy outside the lock, so an action may register another without
            // deadlock; one registered after the copy does not run this time.
            actions = new ArrayList<BoolFunc0>(cancelActions);
        }
        boolean all = true;
        for (BoolFunc0 action : actions) {
            // With the call on the right of &=, every action runs even after one has reported
            // failure.
            all &= action.apply();
        }
        return all;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
