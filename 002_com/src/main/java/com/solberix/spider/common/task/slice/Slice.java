/*
 * Unit of work that slice services check, lock, run, report on and then unlock.
 */
package com.solberix.spider.common.task.slice;

public interface Slice {
	boolean isValid();

	boolean tryLock();

	void run() throws Exception;

	void unLock();

	void succeed();

	void fail();
}
