/*
 * Pipeline stage for tree functions on cross tables: unless the downstream chain already handles
 * this stage's tag, CrossSplitTargetHandler rewrites the criteria before the next stage runs it
 * and then transforms the resulting CrossTab.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.CrossTab;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.split.CrossSplitTargetHandler;

public class CrossTreeFunctionProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, CrossTab, CrossTab> {
    public CrossTreeFunctionProcedure() {
        super(null, Tags.TREE_FUNCTION);
    }

    @Override
    public CrossTab process(BICriteria biCriteria) {
        Tag resultTag = next.handleTag(nextCriteria(biCriteria));
        if (resultTag.contains(tag)) {
            return castResult(next.process(nextCriteria(biCriteria)));
        }
        return realProcess(biCriteria);
    }

    @Override
    protected CrossTab realProcess(BICriteria criteria) {
        CrossSplitTargetHandler crossSplitTargetHandler = new CrossSplitTargetHandler();
        BICriteria model = crossSplitTargetHandler.split(criteria);
        CrossTab layer = next.process(model);
        // operate is called on the same handler instance that performed split.
        return crossSplitTargetHandler.operate(layer);
    }
}
