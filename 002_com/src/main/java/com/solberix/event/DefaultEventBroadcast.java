/*
 * Delivers each published event to every registered subscriber through one Guava EventBus, which
 * calls the subscribers' @Subscribe methods synchronously in the publishing thread before publish
 * returns.
 */
package com.solberix.event;

import com.google.common.eventbus.EventBus;

/**
 * Sends events to its subscribers at once, in the publishing thread, through a Guava event bus.
 */
public class DefaultEventBroadcast<S extends EventSubscriber, E extends Event> implements EventBroadcast<S, E> {

    private final EventBus eventBus = new EventBus();

    @Override
    public void register(S subscriber) {
        eventBus.register(subscriber);
    }

    @Override
    public void publish(E event) {
        eventBus.post(event);
    }
}
