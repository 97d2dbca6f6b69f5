/*
 * Entry point for handing over a slice to run, possibly blocking the caller.
 */
package com.solberix.spider.common.task.service;

import com.solberix.spider.common.task.slice.Slice;

public interface SliceService {
	void addSlice(Slice slice) throws InterruptedException;

}
