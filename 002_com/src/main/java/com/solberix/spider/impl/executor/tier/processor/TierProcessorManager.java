/*
 * Selects the tier processor for tree or cross-tab queries by trying the registered processors in
 * order and returning the first that accepts. Tree requests try the default split before the
 * distinct-count split. Cross-tab requests try only the cross split.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;

import java.util.ArrayList;
import java.util.List;

public class TierProcessorManager {
    private static final List<TreeTierProcessor> processors = new ArrayList<TreeTierProcessor>();
    private static final List<CrossTabTierProcessor> crossProcessors = new ArrayList<CrossTabTierProcessor>();

    static {
        processors.add(new DefaultTierSplitProcessor());
        processors.add(new DistinctCountTierSplitProcessor());
        crossProcessors.add(new CrossTabTierSplitProcessor());
    }

    public static TreeTierProcessor getProcessor(BICriteria criteria) {
        for (TreeTierProcessor processor : processors) {
            if (processor.accept(criteria)) {
                return processor;
            }
        }
        // When no processor accepts, a new EmptyTierProcessor is returned without calling its own
        // accept.
        return new EmptyTierProcessor();
    }

    public static CrossTabTierProcessor getCrossProcessor(BICriteria criteria) {
        for (CrossTabTierProcessor processor : crossProcessors) {
            if (processor.accept(criteria)) {
                return processor;
            }
        }
        return new EmptyCrossProcessor();
    }

}
