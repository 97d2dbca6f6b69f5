/*
 * Routing test that accepts criteria whose entity reports the EXCEL driver type;
 * ExcelStrategyProcedure uses it to decide which queries it handles.
 */
package com.solberix.spider.common.impl.datasource.excel;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.procedure.routing.Strategy;
import com.solberix.utils.CompareUtils;

/**
 * excel策略
 */
public class ExcelStrategy implements Strategy<BaseCriteria> {
    @Override
    public boolean match(BaseCriteria criteria) {
        return CompareUtils.isEqual(criteria.getEntity().getEntityType(), DefaultDriverTypes.EXCEL);
    }


}
