/*
 * Strategy procedure that pairs ExcelStrategy as the match test with a SourceProcedure as the work
 * that runs for matching criteria.
 */
package com.solberix.spider.common.impl.datasource.excel;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.SourceProcedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.AbstractStrategyProcedure;

/**
 * excel策略执行
 */
public class ExcelStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {
    public ExcelStrategyProcedure() {
        super(new ExcelStrategy(), (TagProcedure) new SourceProcedure());
    }
}
