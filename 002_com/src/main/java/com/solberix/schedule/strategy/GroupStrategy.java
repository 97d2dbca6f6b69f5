/*
 * Maps a batch of input items to a list of items of another type.
 */
package com.solberix.schedule.strategy;

import java.util.List;

/**
 * Makes the tasks to run from a batch of requests.
 */
public interface GroupStrategy<T, R> {

    List<R> group(List<T> tasks);
}
