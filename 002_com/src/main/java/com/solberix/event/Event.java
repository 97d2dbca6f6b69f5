package com.solberix.event;

/**
 * Something that happened, sent to the subscribers of a broadcast.
 *
 * @param <T> what the event carries
 */
public interface Event<T> {
}
