/*
 * Pipeline stage that handles automatic distinct counts in a cross table by splitting one criteria
 * into several. If the downstream chain already handles this stage's tag, or the criteria needs no
 * automatic distinct count, the criteria passes straight through. Otherwise a processor chosen for
 * the criteria produces sub-criteria, each runs through the next stage in turn on the calling
 * thread, and the processor merges the results.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.CrossTab;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.impl.executor.tier.processor.CrossDistinctCountProcessorManager;
import com.solberix.spider.impl.executor.tier.processor.CrossTabTierProcessor;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;

import java.util.ArrayList;
import java.util.List;

public class CrossDistinctCountProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, CrossTab, CrossTab> {

    public CrossDistinctCountProcedure() {
        super(null, Tag.make("crossDistinctCount"));
    }

    @Override
    public CrossTab process(BICriteria biCriteria) {
        Tag resultTag = next.handleTag(nextCriteria(biCriteria));
        if (resultTag.contains(tag) || !ProcessorUtils.hasAutoDistinctCount(biCriteria)) {
            return castResult(next.process(nextCriteria(biCriteria)));
        }
        CrossTabTierProcessor processor = CrossDistinctCountProcessorManager.getProcessor(biCriteria);
        List<BICriteria> processorCriteria = processor.processor(biCriteria);
        List<CrossTab> crossTabs = new ArrayList<>();
        for (BICriteria criteria : processorCriteria) {
            crossTabs.add(next.process(criteria));
        }
        // The merge gets the results in the same order as the sub-criteria, plus the original
        // criteria.
        return processor.operator(new TierProcessorUnit<>(
                crossTabs,
                processorCriteria,
                biCriteria));
    }
}
