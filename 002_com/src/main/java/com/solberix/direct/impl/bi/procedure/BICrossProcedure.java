/*
 * Turns a criteria into a CrossTab. The criteria is first expanded by the gist-order handler, then
 * rewritten by SinkFilterHelper when shouldSinkFilter says so. The next procedure returns a flat
 * DataModel for the resulting base criteria, and CrossTabCreator shapes that model into a cross
 * table.
 */
package com.solberix.direct.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.bi.procedure.helper.SinkFilterHelper;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.spider.impl.bi.model.cross.CrossTabCreator;
import com.solberix.spider.impl.tree.order.GistOrderBICriteriaHandler;

public class BICrossProcedure extends AbstractPipeTagProcedure<BICriteria, BaseCriteria, DataModel, CrossTab> {
    @Override
    public BaseCriteria nextCriteria(BICriteria criteria) {
        return criteria.getBaseCriteria();
    }

    @Override
    public CrossTab process(BICriteria criteria) {
        BICriteria temp = expandBaseCriteria(criteria);
        if (SinkFilterHelper.shouldSinkFilter(temp)) {
            temp = SinkFilterHelper.sinkBICondition(temp);
        }
        DataModel model = next.process(temp.getBaseCriteria());
        // The creator gets the original criteria, not the expanded or rewritten copy, while the
        // model comes from the rewritten copy's base criteria.
        return new CrossTabCreator(model, criteria).create();
    }

    private BICriteria expandBaseCriteria(BICriteria criteria) {
        GistOrderBICriteriaHandler gistOrderBICriteriaHandler = new GistOrderBICriteriaHandler();
        return gistOrderBICriteriaHandler.expandBiCriteriaByGistOrder(criteria);
    }
}
