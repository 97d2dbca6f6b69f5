/*
 * A process-wide singleton mapping an int kind to its JoinEngine; register fills the map and
 * getJoinEngine reads it, so engines must be registered before the first lookup.
 */
package com.solberix.api.procedure.relation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The join engines, registered by kind.
 */
public class JoinEngineFactory {

    private static final JoinEngineFactory INSTANCE = new JoinEngineFactory();

    /**
     * A ConcurrentHashMap lets registration and lookup run on different threads; it also rejects a
     * null engine with a NullPointerException.
     */
    private final Map<Integer, JoinEngine> engines = new ConcurrentHashMap<Integer, JoinEngine>();

    private JoinEngineFactory() {
    }

    public static JoinEngineFactory getInstance() {
        return INSTANCE;
    }

    public void register(int kind, JoinEngine engine) {
        // A second registration for the same kind replaces the first without warning.
        engines.put(kind, engine);
    }

    /**
     * The engine of the kind; an error when none is registered.
     */
    public JoinEngine getJoinEngine(int kind) {
        JoinEngine engine = engines.get(kind);
        // Fails fast rather than returning null, so callers never need a null check; e.g. an
        // unregistered kind 7 throws naming 7.
        if (engine == null) {
            throw new IllegalStateException("no join engine registered for kind " + kind);
        }
        return engine;
    }
}
