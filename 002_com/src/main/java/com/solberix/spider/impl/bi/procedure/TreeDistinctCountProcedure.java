/*
 * Expands a criteria with an automatic distinct count into several criteria and runs each through
 * the next stage. The resulting trees are merged by the matching distinct-count processor. When
 * the next stage's tag already contains treeDistinctCount, or there is no automatic distinct
 * count, the criteria passes straight through.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.impl.executor.tier.processor.DistinctCountProcessorManager;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.executor.tier.processor.TreeTierProcessor;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;

import java.util.ArrayList;
import java.util.List;

public class TreeDistinctCountProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, DataModelTree> {

    public TreeDistinctCountProcedure() {
        super(null, Tag.make("treeDistinctCount"));
    }

    @Override
    public DataModelTree process(BICriteria criteria) {
        Tag tag = next.handleTag(nextCriteria(criteria));
        if (!tag.contains(this.tag) && ProcessorUtils.hasAutoDistinctCount(criteria)) {
            TreeTierProcessor tierProcessor = DistinctCountProcessorManager.getProcessor(criteria);
            List<BICriteria> expandCriteriaList = tierProcessor.processor(criteria);
            List<DataModelTree> dataModelTreeList = new ArrayList<>();
            // Runs sequentially on the calling thread, so the tree list stays index-aligned with
            // expandCriteriaList; the operator receives both lists.
            for (BICriteria expandCriteria : expandCriteriaList) {
                DataModelTree intermediateTree = next.process(expandCriteria);
                dataModelTreeList.add(intermediateTree);
            }
            return tierProcessor.operator(new TierProcessorUnit(dataModelTreeList, expandCriteriaList, criteria));
        }
        return castResult(next.process(nextCriteria(criteria)));
    }
}
