/*
 * Contract for choosing an engine for a criteria from an engine provider set beforehand, under a
 * strategy name.
 */
package com.solberix.spider.engine.plan;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.spider.engine.base.Engine;
import com.solberix.spider.engine.base.EngineManager;

public interface Strategy {

    Engine pickEngine(BaseCriteria criteria);

    void setEngineProvider(EngineManager engineProvider);

    String getName();
}
