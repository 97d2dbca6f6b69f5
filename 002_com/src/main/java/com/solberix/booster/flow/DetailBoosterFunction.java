/*
 * Detail-row specialization of BaseBoostFunction. Empty data yields an EmptySpiderDataModel for
 * the base criteria, and map and reduce go to BoosterAlgorithm.Detail.
 */
package com.solberix.booster.flow;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.model.EmptySpiderDataModel;
import com.solberix.spider.model.SpiderDataModel;

import java.util.List;

public class DetailBoosterFunction extends BaseBoostFunction<SpiderDataModel> {
    @Override
    protected SpiderDataModel emptyResult(BICriteria biCriteria) {
        return new EmptySpiderDataModel(biCriteria.getBaseCriteria());
    }

    @Override
    protected SpiderDataModel map(BICriteria biCriteria, ColumnRandomReadable readable, int mapSize) {
        // mapSize is dropped because the detail map takes only the criteria and the section
        // reader.
        return BoosterAlgorithm.Detail.map(biCriteria, readable);
    }

    @Override
    protected SpiderDataModel reduce(BICriteria biCriteria, List<SpiderDataModel> results) {
        return BoosterAlgorithm.Detail.reduce(biCriteria, results);
    }
}
