/*
 * Shared contract: slices report signals and hold a read lock, while an owner counts, awaits, or
 * marks them dirty.
 */
package com.solberix.spider.common.task.product;

import java.util.concurrent.locks.Lock;

public interface Product<R, S> {
	void put(S sliceResult);

	void addSliceCount();

	void tagDirty();

	boolean isValid();

	Lock getReadLock();

	R getProductResult() throws InterruptedException;

	void waitForRunningSlices();

}
