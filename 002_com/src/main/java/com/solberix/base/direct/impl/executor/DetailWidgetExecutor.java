/*
 * Runs a detail query and pairs the returned model with the y-axis page info taken from the
 * criteria. Unlike the grouped executors, it overrides realExecute and runResult directly and
 * never touches the stored page info container.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.base.api.result.DetailWidgetResult;
import com.solberix.base.direct.api.BITableExecutor;
import com.solberix.base.direct.impl.adapter.AbstractDetailAdapter;
import com.solberix.impl.bicriteria.page.DetailDataModel;
import com.solberix.impl.bicriteria.page.DetailPageInfo;

public class DetailWidgetExecutor
        extends AbstractDetailWidgetExecutor<DetailWidgetResult, DataModel> {

    public DetailWidgetExecutor(AbstractDetailAdapter detailAdaptor) {
        super(detailAdaptor);
    }

    @Override
    public DetailDataModel realExecute() {
        BICriteria criteria = getBICriteria();
        loggerDirectSessionInfo(criteria, adapter.getDirectSession());
        return getDetailDataModelByCriteria(criteria);
    }

    @Override
    protected DetailWidgetResult runResult() {
        DetailDataModel result = realExecute();
        // getBICriteria returns the object cached during realExecute, so this page info belongs to
        // the same criteria the query used.
        DetailPageInfo pageInfo = (DetailPageInfo) getBICriteria().getYPageInfo();
        return new DetailWidgetResult(result, pageInfo);
    }

    private DetailDataModel getDetailDataModelByCriteria(BICriteria biCriteria) {
        // The detail query is called with a null table key. The returned model is copied into a
        // new DetailDataModel along with its total row count.
        DetailDataModel result = (DetailDataModel) BITableExecutor.executeDetail(null, biCriteria, adapter.getCriteriaProperty());
        return new DetailDataModel(result, result.getTotalRow());
    }
}
