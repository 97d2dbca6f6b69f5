/*
 * Turns a union operator into a call to Handler.union. Each right-hand criteria of the operator is
 * run, through a procedure taken from the supplier, into engine data. Each result is wrapped in a
 * supplier that builds a data frame from that data and a schema derived from its fields. The
 * constructor passes the union matcher from ETLOperatorMatcherFactory to the base class.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.impl.operator.ETLUnionOperator;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.EngineData;
import com.solberix.spider.impl.etl.fast.FastETLUtils;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SpiderDataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;
import com.fr.stable.ArrayUtils;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class FastETLUnionDriver extends AbstractFastETLDriver {
    /**
     * Read once per right-hand criteria through supplyProcedure, so each branch is processed by
     * whatever procedure the supplier returns at that moment.
     */
    private Supplier<Procedure<BaseCriteria, EngineData>> supplier;

    FastETLUnionDriver(Supplier<Procedure<BaseCriteria, EngineData>> supplier) {
        super(ETLOperatorMatcherFactory.union());
        this.supplier = supplier;
    }

    @Override
    public Handler handle(Handler handler, ETLOperator etlOperator) {
        // The cast assumes only union operators reach this driver; any other operator type throws
        // ClassCastException here.
        ETLUnionOperator etlUnionOperator = (ETLUnionOperator) etlOperator;
        // The criteria are processed eagerly and in list order by this stream; only the
        // construction of each DataFrame is deferred inside the returned suppliers.
        List<Supplier<DataFrame>> dataFrameList = etlUnionOperator.getRightCriteriaList().stream()
                .map(this::buildDataFrame).collect(Collectors.toList());
        return handler.union(etlUnionOperator.getUnionInfo(), dataFrameList);
    }

    private Supplier<DataFrame> buildDataFrame(BaseCriteria baseCriteria) {
        // The procedure runs now, not inside the returned supplier, so a failing query surfaces
        // while the operator is handled.
        EngineData engineData = supplyProcedure().process(baseCriteria);
        Schema schema = SpiderSchema.createSchema(FastETLUtils.convertField2Projection(engineData.getFields()));
        // A null or empty field array switches the data source to an empty data model, while the
        // schema, built from those same absent fields, is kept.
        if (isEmpty(engineData)) {
            return () -> new SpiderDataFrame(EmptyDataModel.create(), schema);
        }
        return () -> new SpiderDataFrame(engineData.getDataModel(), schema);
    }

    private boolean isEmpty(EngineData engineData) {
        return ArrayUtils.isEmpty(engineData.getFields());
    }

    /**
     * Called once for every criteria built, so the supplier must be usable repeatedly.
     */
    private Procedure<BaseCriteria, EngineData> supplyProcedure() {
        return supplier.get();
    }


}
