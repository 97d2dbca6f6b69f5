package com.solberix.event;

import com.google.common.eventbus.Subscribe;

/**
 * Receives the events of a table being written.
 */
public abstract class TableEventSubscriber implements EventSubscriber<TableEvent> {

    @Subscribe
    public abstract void onEvent(TableEvent event);
}
