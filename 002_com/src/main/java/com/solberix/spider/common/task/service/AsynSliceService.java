/*
 * Runs slices on a fixed pool of workers fed by a bounded queue. Each worker takes a slice and
 * skips it if its product is invalid or its read lock is taken. Otherwise the worker runs it,
 * reports success or failure, and releases the lock in finally.
 */
package com.solberix.spider.common.task.service;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.common.task.slice.Slice;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

public class AsynSliceService implements SliceService {
	private BlockingQueue<Slice> queue;

	AsynSliceService(int threadCount, int queueSize, String threadPollPrefix) {
		// Holds at most queueSize slices, and addSlice blocks while the queue is full.
		queue = new ArrayBlockingQueue<>(queueSize);
		ExecutorService service = ExecutorServiceFactory.newFixedThreadPool(threadCount, new DefaultThreadFactory(threadPollPrefix));
		for (int i = 0; i < threadCount; i++) {
			// Each task is a loop that never returns, so every pool thread serves this queue for
			// the life of the pool.
			service.submit(this::loop);
		}
	}

	private void loop() {
		while (true) {
			try {
				Slice slice = queue.take();
				// A slice that fails either check is dropped without a signal, so its product
				// receives nothing for it.
				if (slice.isValid() && slice.tryLock()) {
					try {
						slice.run();
						slice.succeed();
					} catch (Throwable t) {
						FineLoggerFactory.getLogger().error("error while slice run", EngineExceptionHandlerManager.INSTANCE.handle(t));
						// fail marks the product dirty, so any of its slices still queued are then
						// skipped.
						slice.fail();
					} finally {
						slice.unLock();
					}
				}
			} catch (InterruptedException e) {
				// The interrupt is logged and the worker keeps looping instead of exiting.
				FineLoggerFactory.getLogger().error("interrupted while loop slice threads", e);
			}
		}
	}

	@Override
	public void addSlice(Slice slice) throws InterruptedException {
		queue.put(slice);
	}
}
