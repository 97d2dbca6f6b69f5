/*
 * Holds the registered engines, a set of engines currently marked unavailable, the strategy that
 * picks an engine for a criteria, and the event bus engines were registered on. Instances come
 * from Builder.build(), which fills these fields and points the strategy back at the manager as
 * its EngineProvider, so the strategy sees only the engines getEngines() reports as available.
 * Availability changes and reads all lock on the unavailable set.
 */
package com.solberix.spider.engine.base;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.event.EventBroadcast;
import com.solberix.spider.engine.event.EngineEvent;
import com.solberix.spider.engine.event.EngineEventSubscriber;
import com.solberix.spider.engine.plan.SimpleStrategy;
import com.solberix.spider.engine.plan.Strategy;
import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EngineManager implements EngineProvider, EventBroadcast<EngineEventSubscriber, EngineEvent> {
    private List<Engine> engines;
    /**
     * Guarded by its own monitor; membership uses the engines' equals and hashCode, which for
     * BasicEngine means by name.
     */
    private final Set<Engine> unavailableEngines = new HashSet<Engine>();
    private Strategy strategy;
    private EventBus eventBus = null;

    public static Builder createBuilder(){
        return new Builder();
    }

    /**
     * Returns a new list each call, in registration order, skipping unavailable engines; changing
     * it does not touch the manager.
     */
    @Override
    public List<Engine> getEngines() {
        List<Engine> result = new ArrayList<Engine>();
        synchronized (unavailableEngines){
            for (Engine engine : engines) {
                if (!unavailableEngines.contains(engine)) {
                    result.add(engine);
                }
            }
        }
        return result;
    }

    public void invalidateEngine(Engine engine){
        synchronized (unavailableEngines){
            unavailableEngines.add(engine);
        }
    }

    public void validateEngine(Engine engine){
        synchronized (unavailableEngines){
            if(unavailableEngines.contains(engine)){
                unavailableEngines.remove(engine);
            }
        }
    }

    /**
     * The strategy was given this manager in build(), so invalidated engines are left out of its
     * choice.
     */
    public Engine pickEngine(BaseCriteria criteria){
        checkEngineConsistency();
        return strategy.pickEngine(criteria);
    }

    private void checkEngineConsistency() {
    }

    @Override
    public void register(EngineEventSubscriber listener) {
        // Subscribers join the same bus the engines were registered on in the builder.
        eventBus.register(listener);
    }

    @Override
    public void publish(EngineEvent engineEvent) {
        eventBus.post(engineEvent);
    }

    /**
     * Collects engines in order, dropping null and equal duplicates, and registers each on a bus
     * created per builder.
     */
    public static class Builder {
        private List<Engine> buildEngines;
        private Strategy strategy;
        private EventBus eventBus = new EventBus();

        public Builder() {
            buildEngines = new ArrayList<Engine>();
        }

        public Builder register(Engine engine) {
            if (engine != null && !buildEngines.contains(engine)) {
                buildEngines.add(engine);
                eventBus.register(engine);
            }
            return this;
        }

        public Builder setStrategy(Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public EngineManager build() {
            EngineManager engineManager = new EngineManager();
            engineManager.engines = new ArrayList<Engine>(buildEngines);
            engineManager.eventBus = eventBus;
            if (this.strategy != null) {
                engineManager.strategy = this.strategy;
            } else {
                // With no strategy set, a SimpleStrategy is used.
                engineManager.strategy = new SimpleStrategy();
            }
            // The strategy must know its provider before pickEngine is called; this is the only
            // place it is set.
            engineManager.strategy.setEngineProvider(engineManager);
            return engineManager;
        }
    }
}
