/*
 * Adds nothing to its parent. The constructor only passes both limits through, so all behaviour is
 * the parent cache's.
 */
package com.solberix.dashboard.impl.transform;

/**
 * The cache of the host's relocated JGroups (com.fr.third.jgroups.blocks.LazyRemovalCache), which
 * the common area uses directly: at most maxElements entries, each dropped maxAge ms after it was
 * removed.
 */
public class LazyRemovalCache<K, V> extends com.fr.third.jgroups.blocks.LazyRemovalCache<K, V> {

    public LazyRemovalCache(int maxElements, long maxAge) {
        super(maxElements, maxAge);
    }
}
