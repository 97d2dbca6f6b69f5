/*
 * Common contract for named services that report which objects they serialize.
 */
package com.solberix.spider.dashboard.api.service;

public interface SpiderService {

    String getName();

    boolean isServiceSerializeObject(Object service);
}
