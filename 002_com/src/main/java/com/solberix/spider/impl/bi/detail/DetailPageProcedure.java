/*
 * Runs the downstream step on the query's base criteria alone, then uses the Y page info to cut
 * the requested page out of the full data model.
 */
package com.solberix.spider.impl.bi.detail;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.DetailPageBuilder;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.bicriteria.page.DetailPageInfo;
import com.solberix.procedure.AbstractPipeTagProcedure;

public class DetailPageProcedure extends AbstractPipeTagProcedure<BICriteria, BaseCriteria, DataModel, DataModel> {

    @Override
    public BaseCriteria nextCriteria(BICriteria biCriteria) {
        return biCriteria.getBaseCriteria();
    }

    @Override
    public DataModel process(BICriteria biCriteria) {
        DataModel dataModel = next.process(nextCriteria(biCriteria));
        // The Y page info must be a DetailPageInfo; any other subtype makes this cast throw
        // ClassCastException.
        return new DetailPageBuilder((DetailPageInfo) biCriteria.getYPageInfo()).getPage(dataModel);
    }
}
