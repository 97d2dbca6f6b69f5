/*
 * Signal for a successful slice. getProductResult adds its cost to the timing statistics it logs.
 */
package com.solberix.spider.common.task.slice;

public class SuccessSignal implements SliceSignal {
	private long costTime;

	public SuccessSignal(long costTime) {
		this.costTime = costTime;
	}

	@Override
	public boolean isSuccess() {
		return true;
	}

	@Override
	public long cost() {
		return costTime;
	}
}
