/*
 * Process-wide registry of update engine providers, kept in a WeightMap so that provider() returns
 * the one registered with the highest weight. clear() discards all registrations at once by
 * swapping in a new map.
 */
package com.solberix.update.core.impl.base.api.engine;

public enum UpdateEngineFactory {
    INSTANCE;
    private WeightMap<UpdateEngineProvider> factory = new WeightMap<>();

    public void register(Integer weight, UpdateEngineProvider creator) {
        if (creator == null) {
            throw new IllegalArgumentException("creator must be no empty");
        }
        factory.register(weight, creator);
    }

    public UpdateEngineProvider provider() {
        UpdateEngineProvider max = factory.getMax();
        // Fails when nothing is registered, so a provider must be registered before the first
        // provider() call.
        if (max == null) {
            throw new RuntimeException("no update load factory register");
        }
        return max;
    }

    public void clear() {
        factory = new WeightMap<>();
    }
}
