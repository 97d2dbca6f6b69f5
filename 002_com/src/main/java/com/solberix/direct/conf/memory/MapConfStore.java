package com.solberix.direct.conf.memory;

/**
 * ConfStore kept in memory, for the direct-mode memory config bundles: the same store the engine's memory
 * bundles use.
 */
public class MapConfStore<K, E> extends com.solberix.spider.conf.memory.MapConfStore<K, E> {
}
