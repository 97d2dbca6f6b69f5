/*
 * Selects which rule set CacheStrategyFactory places into a strategy.
 */
package com.solberix.direct.impl.executor.cache.strategy;

enum CacheStrategyType {
    PROJECTION, EQUAL, NO_RULE
}
