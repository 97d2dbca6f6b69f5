/*
 * A criteria matches only when its entity's driver type equals OldETLEntity.DRIVER_TYPE, compared
 * with CompareUtils.isEqual.
 */
package com.solberix.spider.common.impl.datasource.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.burger.etl.impl.entity.OldETLEntity;
import com.solberix.procedure.routing.Strategy;
import com.solberix.utils.CompareUtils;

public class OldETLStrategy implements Strategy<BaseCriteria> {
    @Override
    public boolean match(BaseCriteria baseCriteria) {
        return CompareUtils.isEqual(baseCriteria.getEntity().getEntityType(), OldETLEntity.DRIVER_TYPE);
    }
}
