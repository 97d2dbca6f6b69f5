/*
 * Builds the local engine manager by registering an increment engine and two index-building
 * engines in that order. No strategy is given, so the default SimpleStrategy is used.
 */
package com.solberix.spider.engine.base;

import com.solberix.spider.engine.base.impl.DataSetBuildIndexEngine;
import com.solberix.spider.engine.base.impl.IncrementEngine;
import com.solberix.spider.engine.base.impl.LocalListBuildIndexEngine;

/**
 * This class  builds local engine manager for local mode
 */
public class EngineManagerBuilder {

    public static EngineManager buildLocalManager() {
        return EngineManager.createBuilder()
                .register(new IncrementEngine())
                .register(new LocalListBuildIndexEngine())
                .register(new DataSetBuildIndexEngine())
                .build();
    }
}
