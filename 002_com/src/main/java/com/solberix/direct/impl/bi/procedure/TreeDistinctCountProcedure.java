/*
 * Splits a BI query that has automatic distinct counts into several criteria, runs each through
 * the next procedure in turn and merges the trees. When the downstream chain already handles the
 * treeDistinctCount tag, it instead forwards the criteria unchanged.
 */
package com.solberix.direct.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.executor.tir.processor.DistinctCountProcessorManager;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.executor.tier.processor.TreeTierProcessor;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;

import java.util.ArrayList;
import java.util.List;

public class TreeDistinctCountProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, DataModelTree> {

    public TreeDistinctCountProcedure() {
        super(null, Tag.make(new String[]{"treeDistinctCount"}));
    }

    @Override
    public DataModelTree process(BICriteria criteria) {
        Tag tag = next.handleTag(nextCriteria(criteria));
        // Both conditions must hold, the tag not handled downstream and hasAutoDistinctCount true;
        // otherwise the criteria is forwarded via nextCriteria.
        if (!tag.contains(this.tag) && ProcessorUtils.hasAutoDistinctCount(criteria)){
            TreeTierProcessor processor = DistinctCountProcessorManager.getProcessor(criteria);
            List<BICriteria> biCriterias = processor.processor(criteria);
            List<DataModelTree> trees = new ArrayList<>();
            // Pieces run one after another on this thread, and trees keep the same order as
            // biCriterias when passed to the operator.
            for (BICriteria biCriteria : biCriterias){
                trees.add(next.process(biCriteria));
            }
            return processor.operator(new TierProcessorUnit<>(trees, biCriterias, criteria));
        }
        return castResult(next.process(nextCriteria(criteria)));
    }
}
