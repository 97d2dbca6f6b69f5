/*
 * Enum whose tag name is each constant's own name, so renaming a constant changes its tag and
 * every cache key built with it.
 */
package com.solberix.ehcache;

/**
 * The tags of the cache keys of the query procedures.
 */
public enum CacheKeyTag implements CacheKeyTagSupplier {
    SpiderBaseCriteria,
    DirectBaseCriteria,
    GroupCacheProcedure,
    GroupPagingCacheProcedure,
    StringCacheProcedure,
    CrossCacheProcedure,
    CrossPagingCacheProcedure,
    DetailPagingCacheProcedure;

    @Override
    public String getTagName() {
        return name();
    }
}
