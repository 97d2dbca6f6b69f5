/*
 * Supplies the engines a strategy may currently choose from.
 */
package com.solberix.spider.engine.base;

import java.util.List;

public interface EngineProvider {
    List<Engine> getEngines();
}
