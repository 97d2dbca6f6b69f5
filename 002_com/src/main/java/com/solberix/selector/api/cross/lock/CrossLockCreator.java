/*
 * Maps a string key to a java.util.concurrent Lock for callers to hold.
 */
package com.solberix.selector.api.cross.lock;

import java.util.concurrent.locks.Lock;

/**
 * Gives the lock of the given key; the same key gives a lock on the same thing.
 */
public interface CrossLockCreator {

    Lock create(String key);
}
