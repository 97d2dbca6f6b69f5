/*
 * Fills the two hooks left open by AbstractFastETLHandleProcedure. Handlers are QuickHandler
 * instances built over the data model supplier and the projections. The driver for an operator is
 * looked up in the data-prepare drivers of FastETLDriverFactory.INSTANCE. It is the last stage of
 * the unsafe chain built in FastETLProcedures.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.fast.QuickHandler;
import com.solberix.spider.impl.fast.engine.driver.FastETLDriver;
import com.solberix.spider.impl.fast.engine.driver.FastETLDriverFactory;

import java.util.List;
import java.util.function.Supplier;

public class OptimizedFastETLHandleProcedure extends AbstractFastETLHandleProcedure{


    @Override
    protected Handler buildHandler(Supplier<DataModel> dataModelSupplier, List<Projection> projections) {
        return new QuickHandler(dataModelSupplier, projections);
    }

    @Override
    protected FastETLDriver findDriver(ETLOperator etlOperator) {
        return FastETLDriverFactory.INSTANCE.getDataPrepareDrivers().findDriver(etlOperator);
    }
}
