/*
 * Singleton that runs submitted callables one at a time, in submission order, on one background
 * thread, and returns a Future for each result.
 */
package com.solberix.spider.common.task.service;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public enum SatelliteService {
	INSTANCE;
	private ExecutorService threadPoolExecutor = ExecutorServiceFactory.newSingleThreadExecutor(new DefaultThreadFactory("satellite-service"));

	public <T> Future<T> submit(Callable<T> callable) {
		return threadPoolExecutor.submit(callable);
	}
}
