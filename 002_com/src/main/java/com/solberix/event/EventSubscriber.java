package com.solberix.event;

/**
 * Receives events of a broadcast, through its methods annotated with Guava's {@code @Subscribe}.
 *
 * @param <E> the events it receives
 */
public interface EventSubscriber<E extends Event> {
}
