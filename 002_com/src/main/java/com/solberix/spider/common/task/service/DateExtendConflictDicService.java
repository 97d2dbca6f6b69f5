/*
 * Singleton pool of twenty threads. submit runs a task on it and returns a CompletableFuture that
 * completes when the task ends, or completes exceptionally if the task throws.
 */
package com.solberix.spider.common.task.service;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;

public enum DateExtendConflictDicService {
	INSTANCE;
	private ExecutorService service = ExecutorServiceFactory.newFixedThreadPool(20, new DefaultThreadFactory("date-expend-conflict"));

	public CompletableFuture<Void> submit(Runnable run) {
		return CompletableFuture.runAsync(run, service);
	}
}
