/*
 * Runs each slice at once on the calling thread, with no validity check or lock. Failures are
 * rethrown after handling instead of calling fail.
 */
package com.solberix.spider.common.task.service;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.common.task.slice.Slice;

public enum SynSliceService implements SliceService {
	INSTANCE;

	@Override
	public void addSlice(Slice slice) {
		try {
			slice.run();
			slice.succeed();
		} catch (Exception e) {
			throw EngineExceptionHandlerManager.INSTANCE.handle(e);
		}
	}

}
