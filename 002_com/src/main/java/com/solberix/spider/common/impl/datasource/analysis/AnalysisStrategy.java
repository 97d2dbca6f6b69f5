/*
 * Routing test that accepts criteria whose entity is an analysis entity running on the ETL or
 * PREVIEW_ETL engine. It returns false for any other entity or engine.
 */
package com.solberix.spider.common.impl.datasource.analysis;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.constant.ETLEngineType;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.procedure.routing.Strategy;
import com.solberix.utils.CompareUtils;

public class AnalysisStrategy implements Strategy<BaseCriteria> {
    @Override
    public boolean match(BaseCriteria criteria) {
        Entity entity = criteria.getEntity();
        // Non-analysis entities are rejected before the cast, so the cast below cannot fail.
        if (!(entity instanceof AbstractAnalysisEntity)) {
            return false;
        }
        AbstractAnalysisEntity analysisEntity = (AbstractAnalysisEntity) entity;
        ETLEngineType etlEngineType = analysisEntity.getEtlEngineType();
        // Example: an entity whose engine is FAST_ETL fails both comparisons and is not matched.
        return CompareUtils.isEqual(etlEngineType, SpiderETLEngineType.ETL) || CompareUtils.isEqual(etlEngineType, SpiderETLEngineType.PREVIEW_ETL);
    }
}
