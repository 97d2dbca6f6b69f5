/*
 * Outcome of one slice: whether it succeeded, and its cost as logged in milliseconds.
 */
package com.solberix.spider.common.task.slice;

public interface SliceSignal {
	boolean isSuccess();

	long cost();
}
