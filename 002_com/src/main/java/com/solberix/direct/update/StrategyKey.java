/*
 * Names a strategy slot by a key string plus a weight that settles registration conflicts.
 */
package com.solberix.direct.update;

public interface StrategyKey {
    String key();

    int weight();
}
