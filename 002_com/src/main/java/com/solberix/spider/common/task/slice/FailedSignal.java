/*
 * Signal for a failed slice with its cost. getProductResult treats it as an interruption.
 */
package com.solberix.spider.common.task.slice;

public class FailedSignal implements SliceSignal {

	private long costTime;

	public FailedSignal(long costTime) {
		this.costTime = costTime;
	}

	@Override
	public boolean isSuccess() {
		return false;
	}

	@Override
	public long cost() {
		return costTime;
	}

}
