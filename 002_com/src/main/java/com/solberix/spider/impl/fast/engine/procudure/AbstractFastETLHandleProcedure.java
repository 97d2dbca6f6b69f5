/*
 * Executes the operators left in an intermediate result on top of its engine data. A subclass
 * supplies the Handler, built from a lazy data model supplier and projections converted from the
 * engine fields, and chooses a driver for each operator. The operators are applied one by one in
 * list order. The handler is then computed and its data frame is returned as the result.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.ETLIntermediateResult;
import com.solberix.spider.impl.etl.fast.FastETLUtils;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.fast.engine.driver.FastETLDriver;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.function.Supplier;

public abstract class AbstractFastETLHandleProcedure implements Procedure<ETLIntermediateResult, DataModel> {
    @Override
    public DataModel process(ETLIntermediateResult etlMedianInfo) {
        // With no operators left there is nothing to transform, so the source data model is
        // returned as is and no handler is built.
        if (CollectionUtils.isEmpty(etlMedianInfo.getETLContext().getETLOperatorList())) {
            return etlMedianInfo.getEngineData().getDataModel();
        }
        // The method reference defers getDataModel until the handler asks for the data, whereas
        // the projections are converted right away.
        Handler handler = buildHandler(etlMedianInfo.getEngineData()::getDataModel,
                FastETLUtils.convertField2Projection(etlMedianInfo.getEngineData().getFields()));
        // The Handler returned by each driver is discarded, so operators take effect only through
        // changes to this one handler instance.
        etlMedianInfo.getETLContext().getETLOperatorList().forEach(etlOperator -> handleOperator(handler, etlOperator));
        return handler.compute().getDataFrame();
    }

    protected abstract Handler buildHandler(Supplier<DataModel> dataModelSupplier, List<Projection> projectionList);

    protected abstract FastETLDriver findDriver(ETLOperator etlOperator);

    private void handleOperator(Handler quickHandler, ETLOperator etlOperator) {
        // Null entries in the operator list are skipped instead of being passed to findDriver.
        if (etlOperator == null) {
            return;
        }
        findDriver(etlOperator).handle(quickHandler, etlOperator);
    }
}
