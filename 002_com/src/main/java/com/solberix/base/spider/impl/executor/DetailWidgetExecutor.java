/*
 * Runs a detail query: realExecute logs session info and queries the engine with the cached
 * criteria, and runResult pairs the returned data with the Y page info of those same criteria.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.base.api.result.DetailWidgetResult;
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.impl.adapter.AbstractDetailAdapter;
import com.solberix.impl.bicriteria.page.DetailDataModel;
import com.solberix.impl.bicriteria.page.DetailPageInfo;

public class DetailWidgetExecutor extends AbstractDetailWidgetExecutor<DetailWidgetResult, DataModel> {

    public DetailWidgetExecutor(AbstractDetailAdapter detailAdapter) {
        super(detailAdapter);
    }

    /**
     * 根据BICriteria访问引擎获取明细数据
     *
     * @return
     */
    @Override
    public DetailDataModel realExecute() {
        BICriteria criteria = getBICriteria();
        loggerDirectSessionInfo(criteria, adapter.getDirectSession());
        return getDetailDataModelByCriteria(criteria);
    }

    @Override
    protected DetailWidgetResult runResult() {
        DetailDataModel model = realExecute();
        // Page info comes from the criteria rather than the model, and it must be a DetailPageInfo
        // or the cast fails.
        DetailPageInfo detailPageInfo = (DetailPageInfo) getBICriteria().getYPageInfo();
        return new DetailWidgetResult(model, detailPageInfo);
    }

    /**
     * 执行明细查询，结果不是DetailDataModel时进行包装
     *
     * @param criteria
     * @return
     */
    private DetailDataModel getDetailDataModelByCriteria(BICriteria criteria) {
        DataModel model = BITableExecutor.executeDetail(criteria, adapter.getCriteriaProperty());
        // A model that is not a DetailDataModel is wrapped using its own row count, so callers
        // always receive a DetailDataModel.
        return model instanceof DetailDataModel ? (DetailDataModel) model : new DetailDataModel(model, model.getRowSize());
    }
}
