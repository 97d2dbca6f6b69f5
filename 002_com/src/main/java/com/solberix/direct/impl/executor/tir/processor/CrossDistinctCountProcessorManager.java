/*
 * Picks the cross-tab processor for a criteria. Each registered processor is asked in order
 * whether it accepts the criteria, and the first that does is returned. If none accept, a fresh
 * EmptyCrossProcessor is returned instead.
 */
package com.solberix.direct.impl.executor.tir.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.spider.impl.executor.tier.processor.CrossTabTierProcessor;
import com.solberix.spider.impl.executor.tier.processor.EmptyCrossProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class CrossDistinctCountProcessorManager {

    /**
     * Filled once at class load and shared by every caller. Order matters because the first
     * accepting processor wins, so CrossTabExpandProcessor is asked before EmptyCrossProcessor.
     */
    private static final List<CrossTabTierProcessor> processors = new ArrayList<>();

    static {
        processors.add(new CrossTabExpandProcessor());
        processors.add(new EmptyCrossProcessor());
    }

    public static CrossTabTierProcessor getProcessor(BICriteria finalCriteria) {
        Optional<CrossTabTierProcessor> first = processors.stream().filter(crossTabTierProcessor -> crossTabTierProcessor.accept(finalCriteria)).findFirst();
        if (first.isPresent()) {
            return first.get();
        }
        //返回一个不做任何操作的Processor
        return new EmptyCrossProcessor();
    }
}
