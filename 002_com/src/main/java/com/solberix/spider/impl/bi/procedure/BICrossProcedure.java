/*
 * Pipeline stage that turns a BICriteria into a CrossTab: the criteria is expanded by gist order,
 * its base criteria is sent to the next stage to obtain a DataModel, and CrossTabCreator builds
 * the CrossTab from that model.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.spider.impl.bi.model.cross.CrossTabCreator;
import com.solberix.spider.impl.tree.order.GistOrderBICriteriaHandler;

public class BICrossProcedure extends AbstractPipeTagProcedure<BICriteria, BaseCriteria, DataModel, CrossTab> {

    @Override
    public BaseCriteria nextCriteria(BICriteria current) {
        return current.getBaseCriteria();
    }

    @Override
    public CrossTab process(BICriteria biCriteria) {
        //按gist order展开criteria
        BICriteria newBiCriteria = expandBaseCriteria(biCriteria);
        // The expanded base criteria goes downstream, but CrossTabCreator below receives the
        // original biCriteria, not the expanded one.
        DataModel dataModel = this.next.process(newBiCriteria.getBaseCriteria());
        //dataModel转crossTab
        return new CrossTabCreator(dataModel, biCriteria).create();
    }

    private BICriteria expandBaseCriteria(BICriteria newBiCriteria) {
        GistOrderBICriteriaHandler handler = new GistOrderBICriteriaHandler();
        return handler.expandBiCriteriaByGistOrder(newBiCriteria);
    }
}
