// Stand-in for the host platform: a named (cluster-wide in the host) lock; here a local re-entrant lock.
package com.fr.collections.api;

import java.util.concurrent.locks.Lock;

public interface FineLock extends Lock {

    boolean isHeldByCurrentThread();
}
