/*
 * Collects completion signals from slices run on other threads and lets an owning thread wait for
 * them. Slices put a SliceSignal into a queue. The owner raises count once per slice, then
 * getProductResult takes that many signals and hands their costs to logTime. A failing slice calls
 * tagDirty, which clears the valid flag and interrupts the owning thread. Running slices hold the
 * read lock, and waitForRunningSlices takes the write lock to learn that none still runs.
 */
package com.solberix.spider.common.task.product;

import com.solberix.exception.DSInterruptedException;
import com.solberix.spider.common.exception.DSProductFailedException;
import com.solberix.spider.common.task.slice.SliceSignal;
import com.fr.log.FineLoggerFactory;

import java.util.LongSummaryStatistics;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractProduct<R, S extends SliceSignal> implements Product<R, S> {
	/**
	 * Created without a capacity, so put never waits for space.
	 */
	protected BlockingQueue<S> sliceResults = new LinkedBlockingQueue<>();
	protected AtomicBoolean isValid = new AtomicBoolean(true);
	protected ReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * Number of signals getProductResult waits for. It is a plain int raised by addSliceCount.
	 */
	protected int count;
	/**
	 * The thread that tagDirty interrupts.
	 */
	protected Thread thread;
	protected static final int TIME_OUT_WAIT_FOR_ALL_SLICE_RESULTS = 60;
	protected static final int TIME_OUT_WAIT_FOR_RUNNING_SLICE_RESULTS = 20;

	public AbstractProduct(Thread thread) {
		this.thread = thread;
	}

	@Override
	public void put(S sliceResult) {
		try {
			sliceResults.put(sliceResult);
		} catch (InterruptedException e) {
			// Wraps the checked exception so put can match the interface, which declares no
			// throws.
			throw new DSInterruptedException(e);
		}
	}

	@Override
	public void addSliceCount() {
		count++;
	}

	@Override
	public void tagDirty() {
		isValid.set(false);
		// Wakes the owner if it is blocked in poll, so it throws InterruptedException instead of
		// waiting out the timeout.
		thread.interrupt();
	}

	@Override
	public boolean isValid() {
		return isValid.get();
	}

	@Override
	public Lock getReadLock() {
		return lock.readLock();
	}

	@Override
	public R getProductResult() throws InterruptedException {
		LongSummaryStatistics stat = new LongSummaryStatistics();
		// With count 0 nothing is polled, and empty statistics are logged.
		for (int i = 0; i < count; i++) {
			//前面有分片执行失败后可能会有大量的分卷被取消，不需要等后面所有分卷，减少线程阻塞时间
			if (!isValid.get()) {
				return null;
			}
			S poll = sliceResults.poll(TIME_OUT_WAIT_FOR_ALL_SLICE_RESULTS, TimeUnit.MINUTES);
			// Null means the 60-minute wait ran out. That case and a FailedSignal both surface as
			// InterruptedException.
			if (poll == null || !poll.isSuccess()) {
				throw new InterruptedException();
			}
			stat.accept(poll.cost());
		}
		logTime(stat);
		// Always null after a full run, which fits the Void result type of the subclasses.
		return null;
	}

	protected abstract void logTime(LongSummaryStatistics stat);

	@Override
	public void waitForRunningSlices() {
		while (true) {
			try {
				// The write lock is granted only when no slice holds the read lock. It is released
				// at once because only the wait matters.
				if (lock.writeLock().tryLock(TIME_OUT_WAIT_FOR_RUNNING_SLICE_RESULTS, TimeUnit.MINUTES)) {
					lock.writeLock().unlock();
					return;
				} else {
					FineLoggerFactory.getLogger().error("timeout(" + TIME_OUT_WAIT_FOR_RUNNING_SLICE_RESULTS + "minutes)" + " waiting for running slices");
					throw new DSProductFailedException();
				}
			} catch (InterruptedException e) {
				// The interrupt is logged and the loop retries, so interruption does not end the
				// wait.
				FineLoggerFactory.getLogger().error("interrupted while waiting for running slice results");
			}
		}
	}
}
