/*
 * Tree counterpart of the cross expansion step: rewrites summaries into aggregate parts plus
 * formulas, runs the next step, and wraps the returned data model tree.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand;

import com.solberix.api.model.DataModelTree;
import com.solberix.config.SystemConfigManager;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;

/**
 * 处理tree的垂直地址，运算结果需要中返回一个适配的tree给后续步骤使用
 */
public class TreeExpandFunctionProdedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, DataModelTree, DataModelTree> {

    public TreeExpandFunctionProdedure() {
        // Uses the TREE_FUNCTION tag; realProcess does the work itself, so no operation is passed.
        super(null, Tags.TREE_FUNCTION);
    }

    /**
     * 补充tree的DataModelTree数据
     */
    @Override
    public DataModelTree process(HyperCriteria criteria) {
        Tag nextTag = next.handleTag(nextCriteria(criteria));
        // Expansion is skipped when the next step already carries this tag or when the system
        // config turns tree functions off; either way the downstream result is returned.
        if (nextTag.contains(tag) || !SystemConfigManager.getSystemConfig().isUseTreeFunction()) {
            return castResult(next.process(nextCriteria(criteria)));
        } else {
            return realProcess(criteria);
        }
    }

    @Override
    protected DataModelTree realProcess(HyperCriteria criteria) {
        TreeExpandSummaryProcessor processor = new TreeExpandSummaryProcessor();
        HyperCriteria newCriteria = processor.expand(criteria);
        DataModelTree result = next.process(newCriteria);
        return processor.operate(result);
    }
}
