/*
 * Singleton registry that picks a DirectSourceEngine for a Table. register copies the list, adds
 * the engine, sorts it from highest to lowest priority and then swaps the reference. engine
 * returns the first match in that order, and excludeMatchEngine returns the first match whose
 * priority differs from the given one; both throw UnsupportedOperationException when none fits.
 */
package com.solberix.selector.api;

import com.solberix.api.criterion.Table;

import java.util.ArrayList;
import java.util.List;

public enum DirectSourceEngineFactory {

    INSTANCE;

    private List<DirectSourceEngine> engines = new ArrayList<DirectSourceEngine>();

    public void register(DirectSourceEngine sourceEngine) {
        List<DirectSourceEngine> newEngines = new ArrayList<DirectSourceEngine>(engines);
        newEngines.add(sourceEngine);
        newEngines.sort((o1, o2) -> -Integer.compare(o1.priority(), o2.priority()));
        engines = newEngines;
    }

    public DirectSourceEngine excludeMatchEngine(Table table, int priority) {
        for (DirectSourceEngine engine : engines) {
            if (engine.match(table) && engine.priority() != priority) {
                return engine;
            }
        }
        throw new UnsupportedOperationException();
    }

    public DirectSourceEngine engine(Table table) {
        for (DirectSourceEngine engine : engines) {
            if (engine.match(table)) {
                return engine;
            }
        }
        throw new UnsupportedOperationException();
    }
}
