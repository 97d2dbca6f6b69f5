/*
 * Declares only the registering of subscribers; publishing lives in EventBroadcast, which extends
 * it.
 */
package com.solberix.event;

/**
 * Something that sends events to the subscribers registered with it.
 */
public interface EventPublisher<S extends EventSubscriber> {

    void register(S subscriber);
}
