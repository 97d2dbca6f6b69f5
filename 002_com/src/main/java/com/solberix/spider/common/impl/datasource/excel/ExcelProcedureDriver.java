/*
 * Procedure driver for Excel sources; each call returns a new strategy procedure that pairs the
 * ExcelStrategy match with a SourceProcedure.
 */
package com.solberix.spider.common.impl.datasource.excel;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.procedure.routing.StrategyProcedure;

/**
 * excel过程驱动
 */
public class ExcelProcedureDriver implements ProcedureDriver {
    public StrategyProcedure<BaseCriteria, DataModel> getStrategyProcedure() {
        return new ExcelStrategyProcedure();
    }
}
