/*
 * Classifies entities as fast-ETL analysis entities by their engine type, optionally also
 * requiring that they carry no limit.
 */
package com.solberix.spider.impl.etl.fast;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;

public class FastETLEntityUtils {

    public static boolean isFastETLEntityWithoutLimit(Entity entity){
        // The short-circuit keeps the cast from running on entities that are not
        // AbstractAnalysisEntity.
        return isFastETLEntity(entity) && !((AbstractAnalysisEntity) entity).hasLimit();
    }

    public static boolean isFastETLEntity(Entity entity) {
        return entity instanceof AbstractAnalysisEntity &&
                ((AbstractAnalysisEntity) entity).getEtlEngineType() == SpiderETLEngineType.FAST_ETL;
    }
}
