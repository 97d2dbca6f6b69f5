package com.solberix.direct.update;

/**
 * Does not override equals or hashCode; UpdateStrategyFactory keeps its strategies under the
 * key() string instead.
 */
public class DefaultStrategyKey implements StrategyKey {
    private String key;
    private int weight;

    public DefaultStrategyKey(String key, int weight) {
        this.key = key;
        this.weight = weight;
    }

    /**
     * Uses weight 0, so any later registration under this key replaces it.
     */
    public DefaultStrategyKey(String key) {
        this.key = key;
        this.weight = 0;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public int weight() {
        return weight;
    }
}
