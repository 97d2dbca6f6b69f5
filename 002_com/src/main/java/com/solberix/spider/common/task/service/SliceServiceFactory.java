/*
 * Caches one asynchronous slice service per configuration key, and creates its thread pool on the
 * first request.
 */
package com.solberix.spider.common.task.service;

import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.client.DefaultAsynCompressConfig;

import java.util.HashMap;
import java.util.Map;

public final class SliceServiceFactory {
	/**
	 * A plain HashMap; both get methods synchronize on the class, so lookups and creation do not
	 * race.
	 */
	private static Map<String, SliceService> container = new HashMap<>();

	public static synchronized SliceService get(AsynCompressConfig config) {
		AsynCompressConfig finalConfig = config;
		if(config == null){
			finalConfig = new DefaultAsynCompressConfig();
		}
		AsynCompressConfig finalConfig1 = finalConfig;
		// Configs with equal keys share one service, so a later config's thread count and queue
		// size are ignored. A null config falls back to the default.
		return container.computeIfAbsent(finalConfig.key(), s -> new AsynSliceService(finalConfig1.threadCount(), finalConfig1.queueSize(), finalConfig1.threadPoolPrefix()));
	}

	public static synchronized SliceService get() {
		return get(new DefaultAsynCompressConfig());
	}
}
