/*
 * Supplies criteria-to-model routing for the engine. Tests use the spider default strategy and
 * execution uses the default engine, and a new procedure is built on each call.
 */
package com.solberix.update.core.impl.datasource.distribue;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.spider.api.SpiderExecManager;

public class EngineProcedureDriver implements ProcedureDriver {

    @Override
    public StrategyProcedure<BaseCriteria, DataModel> getStrategyProcedure() {
        // defaultStrategy() and defaultEngine() are called once, when the method references are
        // created, not on each test or apply.
        return new SpiderStrategyProcedure(SpiderExecManager.defaultStrategy()::test, SpiderExecManager.defaultEngine()::apply);
    }
}
