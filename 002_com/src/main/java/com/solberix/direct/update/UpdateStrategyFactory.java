/*
 * Holds one update strategy per key string in a static concurrent map that DefaultUpdateContext
 * scans when rewriting formulas.
 */
package com.solberix.direct.update;

import com.solberix.direct.update.stragety.FunctionUpdateStrategy;
import com.fr.cert.token.lang.Collections;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateStrategyFactory {
    private static final Map<String, FunctionUpdateStrategy> strategies = new ConcurrentHashMap<>();

    /**
     * A new strategy replaces one under the same key only when its weight is at least as high;
     * after weight 2, a weight 1 registration is ignored, but another weight 2 wins the tie.
     */
    public static void register(FunctionUpdateStrategy strategy) {
        StrategyKey registerKey = strategy.key();
        if (strategies.containsKey(registerKey.key())) {
            FunctionUpdateStrategy existStrategy = strategies.get(registerKey.key());
            StrategyKey existKey = existStrategy.key();
            if (registerKey.weight() >= existKey.weight()) {
                strategies.put(registerKey.key(), strategy);
            }
        } else {
            strategies.put(registerKey.key(), strategy);
        }
    }

    /**
     * Returns the map's live values view, so matches are later picked in the map's iteration
     * order, not by weight.
     */
    public static Collection<FunctionUpdateStrategy> getStrategies() {
        return strategies.values();
    }

    public static boolean isEmpty() {
        return Collections.isEmpty(strategies);
    }

    public static void clear() {
        strategies.clear();
    }
}
