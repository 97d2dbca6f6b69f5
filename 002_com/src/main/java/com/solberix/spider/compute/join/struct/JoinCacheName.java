/*
 * Mutable holder pairing a join cache's name with the name of its cache table. The setters can
 * replace either value after construction.
 */
package com.solberix.spider.compute.join.struct;

public class JoinCacheName {
    private String cacheName;
    private String cacheTableName;

    public JoinCacheName(String cacheName, String cacheTableName) {
        this.cacheName = cacheName;
        this.cacheTableName = cacheTableName;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public String getCacheTableName() {
        return cacheTableName;
    }

    public void setCacheTableName(String cacheTableName) {
        this.cacheTableName = cacheTableName;
    }
}
