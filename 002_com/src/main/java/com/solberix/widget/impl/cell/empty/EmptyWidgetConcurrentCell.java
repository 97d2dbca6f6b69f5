/*
 * Accepts callables but never runs them; chartGroupSubmit returns null, so calling get() on it
 * throws NullPointerException.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.widget.api.cell.concurrent.WidgetConcurrentCell;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class EmptyWidgetConcurrentCell implements WidgetConcurrentCell {
    @Override
    public <T> Future<T> chartGroupSubmit(Callable<T> callable) {
        return null;
    }
}
