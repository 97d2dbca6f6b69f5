/*
 * Submits chart-group work as a Callable and returns its Future, while box defaults to the timeout
 * factory's forever box unless an implementation overrides it.
 */
package com.solberix.widget.api.cell.concurrent;

import com.solberix.base.concurrent.timeout.FutureBox;
import com.solberix.base.concurrent.timeout.TimeoutFutureBoxFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface WidgetConcurrentCell {
    <T> Future<T> chartGroupSubmit(Callable<T> callable);
    default <T> FutureBox<T> box() {
        return TimeoutFutureBoxFactory.forever();
    }
}
