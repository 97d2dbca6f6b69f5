/*
 * Registry of split processors for tree and cross-tab queries. Each getter walks its own list in
 * order and returns the first processor whose accept is true, or a new empty processor when none
 * match. The tree list holds DefaultTierSplitProcessor then DistinctCountTierSplitProcessor; the
 * cross list holds only CrossTabTierSplitProcessor.
 */
package com.solberix.direct.impl.executor.tir.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.spider.impl.executor.tier.processor.CrossTabTierProcessor;
import com.solberix.spider.impl.executor.tier.processor.DefaultTierSplitProcessor;
import com.solberix.spider.impl.executor.tier.processor.EmptyCrossProcessor;
import com.solberix.spider.impl.executor.tier.processor.EmptyTierProcessor;
import com.solberix.spider.impl.executor.tier.processor.TreeTierProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class TierProcessorManager {

    private static final List<TreeTierProcessor> processors = new ArrayList<>();
    private static final List<CrossTabTierProcessor> crossProcessors = new ArrayList<>();

    static {
        // Order sets priority: if both tree processors accept a criteria,
        // DefaultTierSplitProcessor is chosen.
        processors.add(new DefaultTierSplitProcessor());
        processors.add(new DistinctCountTierSplitProcessor());
        crossProcessors.add(new CrossTabTierSplitProcessor());
    }

    public static TreeTierProcessor getProcessor(BICriteria finalCriteria) {
        Optional<TreeTierProcessor> first = processors.stream().filter(treeTireProcessor -> treeTireProcessor.accept(finalCriteria)).findFirst();
        if (first.isPresent()) {
            return first.get();
        }
        //返回一个不做任何操作的Processor
        return new EmptyTierProcessor();
    }

    /**
     * With a single cross processor, the result is CrossTabTierSplitProcessor when it accepts,
     * otherwise a new EmptyCrossProcessor.
     */
    public static CrossTabTierProcessor getCrossProcessor(BICriteria finalCriteria) {
        Optional<CrossTabTierProcessor> first = crossProcessors.stream().filter(crossTabTierProcessor -> crossTabTierProcessor.accept(finalCriteria)).findFirst();
        if (first.isPresent()) {
            return first.get();
        }
        //返回一个不做任何操作的Processor
        return new EmptyCrossProcessor();
    }

}
