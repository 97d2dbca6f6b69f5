/*
 * Links a slice to its product. Validity and locking are delegated to the product's flag and read
 * lock, and outcomes become signals that carry costTime.
 */
package com.solberix.spider.common.task.slice;

import com.solberix.exception.DSLoadException;
import com.solberix.spider.common.task.product.Product;

public abstract class AbstractSlice<R> implements Slice {
	protected Product<R, SliceSignal> product;
	/**
	 * Set by subclasses at the end of run. If run throws first, the signal carries the default of
	 * zero.
	 */
	protected long costTime;

	@Override
	public boolean isValid() {
		return product.isValid();
	}

	@Override
	public boolean tryLock() {
		return product.getReadLock().tryLock();
	}

	@Override
	public abstract void run() throws Exception;

	@Override
	public void unLock() {
		product.getReadLock().unlock();
	}

	@Override
	public void succeed() {
		product.put(new SuccessSignal(costTime));
	}

	@Override
	public void fail() {
		// Marking dirty first stops workers from starting further slices of the same product.
		product.tagDirty();
		product.put(new FailedSignal(costTime));
	}

	protected void checkValid() {
		if (!product.isValid()) {
			throw new DSLoadException("error write slice status...");
		}
	}
}
