/*
 * When tree functions are enabled in the system config and the next stage's tag lacks
 * TREE_FUNCTION, rewrites the criteria through a split handler. It runs the rewritten criteria
 * downstream and lets the same handler post-process the returned tree.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.config.SystemConfigManager;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.split.DefaultSplitTargetHandler;

public class TreeFunctionProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, DataModelTree> {

    public TreeFunctionProcedure() {
        super(null, Tags.TREE_FUNCTION);
    }

    @Override
    public DataModelTree process(BICriteria criteria) {
        Tag tag = next.handleTag(nextCriteria(criteria));
        if (!tag.contains(this.tag) && SystemConfigManager.getSystemConfig().isUseTreeFunction()) {
            return realProcess(criteria);
        }
        return castResult(next.process(nextCriteria(criteria)));
    }

    @Override
    protected DataModelTree realProcess(BICriteria tBICriteria) {
        // A new handler per call; split and operate run on this one instance, so the handler
        // object is never shared between requests.
        DefaultSplitTargetHandler splitTargetHandler = new DefaultSplitTargetHandler();
        BICriteria splitCriteria = splitTargetHandler.split(tBICriteria);
        DataModelTree dataModelTree = next.process(splitCriteria);
        return splitTargetHandler.operate(dataModelTree);
    }
}
