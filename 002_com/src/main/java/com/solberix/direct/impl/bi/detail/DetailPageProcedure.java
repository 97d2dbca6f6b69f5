/*
 * Cuts one page out of a detail model: the next procedure returns the model for the base criteria,
 * and the criteria's Y page info picks the page.
 */
package com.solberix.direct.impl.bi.detail;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.DetailPageBuilder;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.bicriteria.page.DetailPageInfo;
import com.solberix.procedure.AbstractPipeTagProcedure;

public class DetailPageProcedure extends AbstractPipeTagProcedure<BICriteria, BaseCriteria, DataModel, DataModel> {
    @Override
    public BaseCriteria nextCriteria(BICriteria criteria) {
        return criteria.getBaseCriteria();
    }

    @Override
    public DataModel process(BICriteria criteria) {
        DataModel model = next.process(nextCriteria(criteria));
        // The cast needs the Y page info to be a DetailPageInfo; any other type throws
        // ClassCastException here.
        return new DetailPageBuilder((DetailPageInfo) criteria.getYPageInfo()).getPage(model);
    }
}
