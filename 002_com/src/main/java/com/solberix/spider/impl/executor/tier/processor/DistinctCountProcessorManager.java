/*
 * Chooses the tree processor for distinct-count handling by asking each registered processor in
 * order. The expand processor is tried first; EmptyTierProcessor accepts only criteria that have
 * no tier target positions.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;

import java.util.ArrayList;
import java.util.List;

public class DistinctCountProcessorManager {
    private static final List<TreeTierProcessor> processors = new ArrayList<TreeTierProcessor>();
    static {
        processors.add(new DistinctCountExpandProcessor());
        processors.add(new EmptyTierProcessor());
    }
    public static TreeTierProcessor getProcessor(BICriteria criteria) {
        for (TreeTierProcessor processor : processors) {
            if (processor.accept(criteria)) {
                return processor;
            }
        }
        return new EmptyTierProcessor();
    }

}
