/*
 * Joins the current handler with a right-hand side computed from the operator's right criteria.
 * That criteria is evaluated through a procedure obtained from the constructor's supplier. Its
 * result fields are converted to projections to form a schema. The outcome is handed to
 * handler.join, together with the join info, as a supplier of SpiderDataFrame.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLJoinOperator;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.EngineData;
import com.solberix.spider.impl.etl.fast.FastETLUtils;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SpiderDataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;

import java.util.function.Supplier;

public class FastETLJoinDriver extends AbstractFastETLDriver {

    private Supplier<Procedure<BaseCriteria, EngineData>> supplier;


    public FastETLJoinDriver(Supplier<Procedure<BaseCriteria, EngineData>> supplier) {
        super(ETLOperatorMatcherFactory.join());
        this.supplier = supplier;
    }

    @Override
    public Handler handle(Handler handler, ETLOperator etlOperator) {
        ETLJoinOperator etlJoinOperator = (ETLJoinOperator) etlOperator;
        return handler.join(new MemJoinInfo(etlJoinOperator.getMultiJoinInfo()), buildDataFrame(etlJoinOperator.getRightCriteria()));
    }

    private Supplier<DataFrame> buildDataFrame(BaseCriteria baseCriteria) {
        // The right side is evaluated eagerly, while handle runs, not when the returned supplier
        // is called; the supplier only wraps the data model and schema already computed, and
        // builds a new SpiderDataFrame on each call.
        EngineData engineData = supplyProcedure().process(baseCriteria);
        Schema schema = SpiderSchema.createSchema(FastETLUtils.convertField2Projection(engineData.getFields()));
        return () -> new SpiderDataFrame(engineData.getDataModel(), schema);
    }


    private Procedure<BaseCriteria, EngineData> supplyProcedure() {
        // Calls get on every use, so the procedure is resolved once per join instead of being
        // cached in a field.
        return supplier.get();
    }

}
