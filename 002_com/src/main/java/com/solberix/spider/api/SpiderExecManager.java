/*
 * Static entry point that forwards each engine and strategy request to the current pack. The pack
 * is DefaultSpiderExecEnginePack until replace swaps it.
 */
package com.solberix.spider.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.api.model.DataModel;
import com.solberix.spider.common.criteria.StreamCriteria;

import java.util.function.Function;
import java.util.function.Predicate;

public class SpiderExecManager {
    /**
     * Read again on each accessor call, so a replace affects later calls but not engines already
     * handed out.
     */
    private static SpiderExecEnginePack pack = new DefaultSpiderExecEnginePack();

    public static Function<BaseCriteria, DataModel> defaultEngine() {
        return pack.defaultEngine();
    }

    public static Predicate<BaseCriteria> defaultStrategy() {
        return pack.defaultStrategy();
    }

    public static Function<BaseCriteria, DataModel> fastEtlEngine() {
        return pack.fastEtlEngine();
    }

    public static Predicate<BaseCriteria> fastEtlStrategy() {
        return pack.fastEtlStrategy();
    }

    public static Function<StreamCriteria, StreamDataModel> streamEngine() {
        return pack.streamEngine();
    }

    /**
     * Swaps the whole pack at once, so engines and strategies always come from the same pack.
     */
    public static synchronized void replace(SpiderExecEnginePack anotherPack) {
        pack = anotherPack;
    }
}
