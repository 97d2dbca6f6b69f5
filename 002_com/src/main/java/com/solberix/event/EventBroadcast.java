/*
 * Adds publishing of events to registering subscribers, so one object does both.
 */
package com.solberix.event;

/**
 * Sends events to the subscribers registered with it.
 */
public interface EventBroadcast<S extends EventSubscriber, E extends Event> extends EventPublisher<S> {

    void publish(E event);
}
