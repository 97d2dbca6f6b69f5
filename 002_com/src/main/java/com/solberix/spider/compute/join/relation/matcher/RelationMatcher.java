/*
 * Contract for checking, in either direction, whether one join relation name covers another.
 */
package com.solberix.spider.compute.join.relation.matcher;

public interface RelationMatcher {

    /**
     * 判断缓存是否覆盖了请求的aggregation request
     */
    boolean matchForQuery(String cacheName);

    /**
     * 判断请求是否覆盖了之前的缓存
     */
    boolean matchForCache(String queryName);
}
