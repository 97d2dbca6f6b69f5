/*
 * When automatic distinct count applies, splits a cross request into several criteria through the
 * processor, runs each on the next procedure and merges the cross tables with the processor's
 * operator. Otherwise the criteria passes through unchanged.
 */
package com.solberix.direct.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.CrossTab;
import com.solberix.direct.impl.executor.tir.processor.CrossDistinctCountProcessorManager;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.impl.executor.tier.processor.CrossTabTierProcessor;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;

import java.util.ArrayList;
import java.util.List;

public class CrossDistinctCountProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, CrossTab, CrossTab> {

    public CrossDistinctCountProcedure() {
        // No operation is given; the split is done inline in process, and the tag is what
        // downstream tag results are compared against.
        super(null, Tag.make(new String[]{"crossDistinctCount"}));
    }

    @Override
    public CrossTab process(BICriteria input) {
        Tag result = next.handleTag(nextCriteria(input));
        // Splitting is skipped when the downstream tag already contains this step's tag, or when
        // the criteria has no automatic distinct count.
        if (!result.contains(this.tag) && ProcessorUtils.hasAutoDistinctCount(input)) {
            CrossTabTierProcessor processor = CrossDistinctCountProcessorManager.getProcessor(input);
            List<BICriteria> criteriaList = processor.processor(input);
            List<CrossTab> crossTabList = new ArrayList<>();
            // Sub-criteria run one after another on the same next procedure on this thread, unlike
            // CrossSplitProcedure, which runs them in parallel on new chains.
            for (BICriteria criteria : criteriaList) {
                crossTabList.add(next.process(criteria));
            }
            return processor.operator(new TierProcessorUnit<>(crossTabList, criteriaList, input));
        } else {
            return castResult(next.process(nextCriteria(input)));
        }
    }
}
