/*
 * Callback given one batch of tasks to process as a whole.
 */
package com.solberix.schedule.group;

import java.util.List;

/**
 * Handles a batch of tasks taken from a group manager store.
 */
public interface GroupHandler<T> {

    void handle(List<T> tasks);
}
