/*
 * Builds a process from an analysis entity by asking the configured sink processor for its dive
 * sink. Data on Spark becomes a dataset source carrying the sink's context. Otherwise the sink's
 * row stream becomes a stream source.
 */
package com.solberix.spider.etl.job.common.source.handler;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.spider.etl.common.AnalysisEntitySinkProcessorFactory;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;
import com.solberix.spider.etl.job.common.sink.dive.DiveSink;
import com.solberix.spider.etl.job.common.source.AnalysisEntitySinkProcessor;

import java.util.function.Supplier;

public class EtlProcessBuilderAnalysisEntityHandler extends AbstractEtlProcessBuilderEntityHandler<AbstractAnalysisEntity> {
    EtlProcessBuilderAnalysisEntityHandler(Entity entity, Supplier<EtlSourceBuilder> sourceBuilderSupplier) {
        // The cast throws ClassCastException if the entity is not an AbstractAnalysisEntity.
        super((AbstractAnalysisEntity) entity, sourceBuilderSupplier);
    }


    @Override
    public EtlProcessBuilder handle() {
        AnalysisEntitySinkProcessor handler = getAnalysisEntityHandler();
        DiveSink diveSink = handler.getDiveSink(entity);
        // With the sinks shown, a TableDiveSink takes the dataset branch and a RowStreamDiveSink
        // takes the stream branch.
        if (diveSink.isOnSpark()) {
            return sourceBuilderSupplier.get().datasetSource(diveSink.forceSpark(), diveSink.getEtlExecuteContext());
        } else {
            return sourceBuilderSupplier.get().streamSource(diveSink.forceStream());
        }
    }

    private AnalysisEntitySinkProcessor getAnalysisEntityHandler() {
        return AnalysisEntitySinkProcessorFactory.INSTANCE.getSinkProcessor();
    }
}
