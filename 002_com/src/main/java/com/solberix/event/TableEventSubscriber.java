/*
 * Subscribers receive through onEvent each TableEvent posted to the bus they are registered on.
 */
package com.solberix.event;

import com.google.common.eventbus.Subscribe;

/**
 * Receives the events of a table being written. A lambda will do: the event bus finds the
 * annotated method on this interface.
 */
@FunctionalInterface
public interface TableEventSubscriber extends EventSubscriber<TableEvent> {

    @Subscribe
    void onEvent(TableEvent event);
}
