/*
 * Builds CacheStrategyImpl instances by choosing which rules to chain for a strategy type;
 * getDefaultStrategy picks the EQUAL type.
 */
package com.solberix.direct.impl.executor.cache.strategy;

import com.solberix.direct.impl.executor.cache.strategy.rule.EqualRule;
import com.solberix.direct.impl.executor.cache.strategy.rule.ProjectionRule;
import com.solberix.direct.impl.executor.cache.strategy.rule.Rule;

public class CacheStrategyFactory {
    /**
     * Type-to-rules mapping: PROJECTION gets one ProjectionRule, EQUAL gets one EqualRule. NO_RULE
     * falls through to an empty rule array, whose match is always false, so such a cache never
     * hits.
     */
    static CacheStrategy getStrategy(CacheStrategyType type) {
        switch (type) {
            case PROJECTION:
                return new CacheStrategyImpl(new Rule[]{
                        new ProjectionRule()
                });
            case EQUAL:
                return new CacheStrategyImpl(new Rule[]{
                        new EqualRule()
                });
            case NO_RULE:
            default:
                return new CacheStrategyImpl(new Rule[]{})
                        ;
        }
    }

    public static CacheStrategy getDefaultStrategy() {
        return getStrategy(CacheStrategyType.EQUAL);
    }
}
