/*
 * Picks the cross-tab processor for a criteria by asking each registered processor, in order,
 * whether it accepts it, and returns the first that does.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;

import java.util.ArrayList;
import java.util.List;

public class CrossDistinctCountProcessorManager {
    private static final List<CrossTabTierProcessor> processors = new ArrayList<CrossTabTierProcessor>();
    static {
        // Order matters: EmptyCrossProcessor accepts every criteria, so any processor added after
        // it would never be picked.
        processors.add(new CrossTabExpandProcessor());
        processors.add(new EmptyCrossProcessor());
    }
    public static CrossTabTierProcessor getProcessor(BICriteria criteria) {
        for (CrossTabTierProcessor processor : processors) {
            if (processor.accept(criteria)) {
                return processor;
            }
        }
        return new EmptyCrossProcessor();
    }

}
