/*
 * One-method interface, so a lambda or method reference can supply a tag.
 */
package com.solberix.ehcache;

/**
 * Gives the tag that keeps the cache keys of one user of a cache apart from those of others.
 */
@FunctionalInterface
public interface CacheKeyTagSupplier {

    String getTagName();
}
