/*
 * Drop-down filter step that works on DataModelTree results and chooses its processor from the
 * criteria through HyperFilterStrategyManager.
 */
package com.solberix.direct.impl.direct.hyper.procedure.filter;

import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.filter.strategy.HyperFilterProcessor;
import com.solberix.direct.impl.direct.hyper.procedure.filter.strategy.HyperFilterStrategyManager;
import com.solberix.procedure.tag.Tag;

public class HyperDropDownFilterProcedure extends AbstractHyperFilterProcedure<DataModelTree> {
    public HyperDropDownFilterProcedure(Tag tag) {
        super(tag);
    }

    @Override
    protected HyperFilterProcessor<DataModelTree> getHyperFilterProcessor(HyperCriteria criteria) {
        // A processor is looked up on each call, so different criteria can get different
        // strategies.
        return HyperFilterStrategyManager.getHyperFilterStrategy(criteria);
    }
}
