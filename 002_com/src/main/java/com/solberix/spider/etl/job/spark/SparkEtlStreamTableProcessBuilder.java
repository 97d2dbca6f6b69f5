/*
 * Builds an ETL chain over a RowStream in two phases. While nothing has been queued for Spark,
 * steps the stream can do itself wrap the current stream: projection-only criteria, field settings
 * and type conversions. The first step that needs Spark goes into a queue, and from then on every
 * later step is queued too, which keeps the steps in call order. At sink time, an empty queue
 * means the sink works straight on the wrapped stream. Otherwise buildOnlySpark turns the stream
 * into a temporary data frame, opens a Spark source on the shared execute context, and replays the
 * queue before making the requested sink.
 */
package com.solberix.spider.etl.job.spark;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.base.lambda.ChainRunnable;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.impl.operator.addcolumn.AddNewTimeDiffColumnInfo;
import com.solberix.impl.operator.group.CustomGroupColumnInfo;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.common.RowStreamToDataFrameTempResult;
import com.solberix.spider.etl.job.common.AbstractEtlProcessBuilder;
import com.solberix.spider.etl.job.common.DefaultEtlExecuteContext;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;
import com.solberix.spider.etl.job.common.sink.DataModelSink;
import com.solberix.spider.etl.job.common.sink.EtlSink;
import com.solberix.spider.etl.job.common.sink.LoadSink;
import com.solberix.spider.etl.job.common.sink.StreamDataModelSink;
import com.solberix.spider.etl.job.common.sink.dive.DiveSink;
import com.solberix.spider.etl.job.common.sink.dive.RowStreamDiveSink;
import com.solberix.spider.etl.job.spark.rowstream.FieldSettingRowStream;
import com.solberix.spider.etl.job.spark.rowstream.FieldTypeTransRowStream;
import com.solberix.spider.etl.job.spark.rowstream.SelectFieldRowStream;
import com.solberix.spider.etl.job.spark.source.SparkEtlNormalSourceBuilder;
import com.solberix.spider.etl.job.spark.source.SparkEtlPreviewSourceBuilder;
import com.solberix.spider.etl.meta.FieldSettingEtlMeta;
import com.solberix.spider.etl.meta.OrderByEtlMeta;
import com.solberix.spider.etl.meta.RowToColumnMeta;
import com.solberix.spider.etl.meta.TransTypeMeta;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInAllField;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInGroupField;
import com.solberix.spider.etl.meta.analysisfunction.RankInAllField;
import com.solberix.spider.etl.meta.analysisfunction.RankInGroupMeta;
import com.solberix.spider.etl.meta.analysisfunction.SumInAllField;
import com.solberix.spider.etl.meta.analysisfunction.SumInGroupField;
import com.solberix.spider.etl.meta.periodvalue.PeriodMeta;
import com.solberix.spider.etl.utils.RowStreamUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class SparkEtlStreamTableProcessBuilder extends AbstractEtlProcessBuilder<SparkEtlStreamTableProcessBuilder> {
    /**
     * Current head of the row-stream pipeline. Each row-stream step replaces it with a wrapper
     * around the previous value, so those steps run in call order.
     */
    private RowStream rowStream;
    /**
     * Queued Spark steps in call order, replayed later by build on the Spark builder. Its being
     * non-empty is what marks the Spark phase as started.
     */
    private List<Function<EtlProcessBuilder, EtlProcessBuilder>> sparkProcessWrapperList = new ArrayList<>();
    /**
     * Handed to RowStreamDiveSink and to the Spark source created in buildOnlySpark, so pre and
     * post processes added here travel with the chain.
     */
    private EtlExecuteContext etlExecuteContext = new DefaultEtlExecuteContext();


    public SparkEtlStreamTableProcessBuilder(RowStream rowStream) {
        this.rowStream = rowStream;
        // Records the fixed label rowStream as the source table name in the description.
        etlExecuteContext.getDescription().addTableName("rowStream");
    }

    /**
     * Queues a step to be applied to the Spark builder later and returns this builder for
     * chaining. After the first call, every step takes this path.
     */
    private SparkEtlStreamTableProcessBuilder putForSpark(Function<EtlProcessBuilder, EtlProcessBuilder> wrapper) {
        sparkProcessWrapperList.add(wrapper);
        return this;
    }

    @Override
    public SparkEtlStreamTableProcessBuilder criteriaBy(String processName, BaseCriteria criteria, boolean usePreviousMeta) {
        // Both checks are needed. Once a Spark step is queued, wrapping the stream would run this
        // projection before the queued steps and change their order.
        if (isSparkNotStarted() && supportRowStream(criteria)) {
            rowStream = new SelectFieldRowStream(rowStream, criteria);
            return this;
        } else {
            return putForSpark(pb -> pb.criteriaBy(processName, criteria, usePreviousMeta));
        }
    }

    private boolean supportRowStream(BaseCriteria criteria) {
        // Only a pure projection qualifies: at least one projection, no conditions, no groups and
        // no aggregate. For example, projections [a, b] alone give a SelectFieldRowStream. The
        // same projections with one condition, or with an aggregate, are queued for Spark, and so
        // is a criteria with no projections.
        return CollectionUtils.isNotEmpty(criteria.getProjections()) &&
                CollectionUtils.isEmpty(criteria.getConditions()) &&
                CollectionUtils.isEmpty(criteria.getGroups()) &&
                criteria.getProjections().stream().noneMatch(projection -> projection instanceof AggregateFunctionProjection);
    }

    @Override
    public SparkEtlStreamTableProcessBuilder fieldSetting(String processName, List<FieldSettingEtlMeta> fieldSettingBeans) {
        // Field settings always have a row-stream form, so only the phase decides the path.
        if (isSparkNotStarted()) {
            rowStream = new FieldSettingRowStream(rowStream, fieldSettingBeans);
            return this;
        } else {
            return putForSpark(pb -> pb.fieldSetting(processName, fieldSettingBeans));
        }
    }

    @Override
    public SparkEtlStreamTableProcessBuilder dsCriteriaBy(String processName, BaseCriteria criteria, boolean usePreviousMeta) {
        // Handled exactly like criteriaBy, including the row-stream shortcut.
        return criteriaBy(processName, criteria, usePreviousMeta);
    }

    @Override
    public SparkEtlStreamTableProcessBuilder join(String processName, DiveSink diveSink, MultiJoinInfo joinInfo) {
        // Like the other steps that only call putForSpark, a join has no row-stream form here. It
        // therefore starts the Spark phase even when it is the first step.
        return putForSpark(pb -> pb.join(processName, diveSink, joinInfo));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder union(String processName, List<DiveSink> diveSinks, UnionEtlMeta unionInfo) {
        return putForSpark(pb -> pb.union(processName, diveSinks, unionInfo));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder function(String processName, String addColName, Type addColType, String formula, Map<String, String> variableMap) {
        return putForSpark(pb -> pb.function(processName, addColName, addColType, formula, variableMap));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder timeDiff(String processName, String addColName, Type addColType, String beginTimeField, String endTimeField, TimeInterval timeInterval) {
        return putForSpark(pb -> pb.timeDiff(processName, addColName, addColType, beginTimeField, endTimeField, timeInterval));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder timeDiff(String processName, String addColName, Type addColType, AddNewTimeDiffColumnInfo timeDiffColumnInfo) {
        return putForSpark(pb -> pb.timeDiff(processName, addColName, addColType, timeDiffColumnInfo));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder currentTimeDiff(String processName, String addColName, Type addColType, String timeField, TimeInterval timeInterval) {
        return putForSpark(pb -> pb.currentTimeDiff(processName, addColName, addColType, timeField, timeInterval));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder getTime(String processName, String addColName, Type addColType, String timeField, TimeGroup timeGroup) {
        return putForSpark(pb -> pb.getTime(processName, addColName, addColType, timeField, timeGroup));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder addCustomGroupCol(String processName, String addColName, Type addColType, CustomGroupColumn customGroupColumn, String fieldName) {
        return putForSpark(pb -> pb.addCustomGroupCol(processName, addColName, addColType, customGroupColumn, fieldName));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder orderBy(String processName, OrderByEtlMeta... orderFields) {
        return putForSpark(pb -> pb.orderBy(processName, orderFields));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder rowToColumn(String processName, RowToColumnMeta rowToColumnMeta) {
        return putForSpark(pb -> pb.rowToColumn(processName, rowToColumnMeta));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder customGroups(String processName, List<CustomGroupColumnInfo> customGroupColumnInfos) {
        return putForSpark(pb -> pb.customGroups(processName, customGroupColumnInfos));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder period(String processName, PeriodMeta periodMeta) {
        return putForSpark(pb -> pb.period(processName, periodMeta));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder rankInALL(String processName, String addColName, Type addColType, RankInAllField rankInAllField) {
        return putForSpark(pb -> pb.rankInALL(processName, addColName, addColType, rankInAllField));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder rankInGroup(String processName, String addColName, Type addColType, RankInGroupMeta rankInGroupMeta) {
        return putForSpark(pb -> pb.rankInGroup(processName, addColName, addColType, rankInGroupMeta));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder sumInAll(String processName, String addColName, Type addColType, SumInAllField sumInAllField) {
        return putForSpark(pb -> pb.sumInAll(processName, addColName, addColType, sumInAllField));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder sumInGroup(String processName, String addColName, Type addColType, SumInGroupField sumInGroupField) {
        return putForSpark(pb -> pb.sumInGroup(processName, addColName, addColType, sumInGroupField));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder cumulativeInAll(String processName, String addColName, Type addColType, CumulativeInAllField cumulativeInAllField) {
        return putForSpark(pb -> pb.cumulativeInAll(processName, addColName, addColType, cumulativeInAllField));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder cumulativeInGroup(String processName, String addColName, Type addColType, CumulativeInGroupField cumulativeInGroupField) {
        return putForSpark(pb -> pb.cumulativeInGroup(processName, addColName, addColType, cumulativeInGroupField));
    }

    @Override
    public SparkEtlStreamTableProcessBuilder fieldTypeTrans(String processName, TransTypeMeta transTypeMeta) {
        if (isSparkNotStarted()) {
            // Type conversion follows the same phase rule as fieldSetting.
            rowStream = new FieldTypeTransRowStream(rowStream, transTypeMeta);
            return this;
        } else {
            return putForSpark(pb -> pb.fieldTypeTrans(processName, transTypeMeta));
        }
    }

    @Override
    public SparkEtlStreamTableProcessBuilder coreLimit() {
        // Even the core limit and a plain row limit go through the queue, so either one starts the
        // Spark phase.
        return putForSpark(EtlProcessBuilder::coreLimit);
    }

    @Override
    public SparkEtlStreamTableProcessBuilder limit(String processName, int limit) {
        return putForSpark(pb -> pb.limit(processName, limit));
    }


    // Steps are applied to the row stream directly until the first one that needs Spark is queued
    private boolean isSparkNotStarted() {
        return sparkProcessWrapperList.isEmpty();
    }

    @Override
    public LoadSink sinkToTable(String tableName) {
        if (isSparkNotStarted()) {
            // The write is deferred, so nothing runs until execute. The bitmap index setting is
            // read at that moment, not when this sink is built.
            return () -> {
                boolean hasIndex = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.ETL_OUTPUT_USE_BITMAP);
                if (hasIndex) {
                    RowStreamUtils.rowStreamToTableWithIndex(rowStream, tableName);
                } else {
                    RowStreamUtils.rowStreamToTable(rowStream, tableName);
                }
                // The row-stream write gives null as its execute result.
                return null;
            };
        } else {
            // The Spark build happens inside the returned sink's execute, not here.
            return doEtlProcessSink(sinkProvider -> wrapVoidSink(sinkProvider, tableName));
        }
    }

    @Override
    public DataModelSink sinkToDataModel() {
        if (isSparkNotStarted()) {
            // Also deferred: the wrapped stream is converted only when the data-model sink is
            // executed.
            return () -> RowStreamUtils.rowStreamToDataModel(rowStream);
        } else {
            return doEtlProcessSink(this::wrapDataModelSink);
        }
    }


    protected <ST extends EtlSink> ST doEtlProcessSink(Function<SinkProvider, EtlSink> wrapper) {
        // Hands buildOnlySpark to the wrapper as a SinkProvider, and the wrapper decides when the
        // Spark chain is built. Table and data-model sinks build it on execute, while dive sinks
        // build it at once.
        return (ST) wrapper.apply(this::buildOnlySpark);
    }

    private static String getHit() {
        // Fixed tag passed to rowStreamToDataFrameTemp for every conversion in this class.
        return "DM";
    }


    private DataModelSink wrapDataModelSink(SinkProvider sinkProvider) {
        return () -> {
            // Each execute calls the provider again, so a second execute repeats the stream
            // conversion and the whole Spark build.
            EtlSink etlSink = sinkProvider.apply(EtlProcessBuilder::sinkToDataModel);
            DataModelSink dataModelSink = (DataModelSink) etlSink;
            return dataModelSink.executeWithDataModel();
        };
    }

    private LoadSink wrapVoidSink(SinkProvider sinkProvider, String tableName) {
        return () -> {
            // Captures tableName so the Spark builder creates its own table sink for the same
            // target.
            EtlSink etlSink = sinkProvider.apply(builder -> builder.sinkToTable(tableName));
            LoadSink loadSink = (LoadSink) etlSink;
            return loadSink.execute();
        };
    }

    private DiveSink wrapSparkDiveSink(SinkProvider sinkProvider) {
        // Unlike the other two wrappers, this calls the provider immediately, so the Spark chain
        // is built as soon as sinkIn is called.
        return (DiveSink) sinkProvider.apply(EtlProcessBuilder::sinkIn);
    }

    @Override
    public StreamDataModelSink sinkToStreamDataModel() {
        return null;
    }

    @Override
    public DiveSink sinkIn() {
        if (isSparkNotStarted()) {
            return new RowStreamDiveSink(rowStream, etlExecuteContext);
        } else {
            return doEtlProcessSink(this::wrapSparkDiveSink);
        }
    }


    /**
     * Takes a function that picks a sink from a finished Spark builder and returns that sink. This
     * lets the wrappers above choose the sink type without knowing how the builder is made.
     */
    interface SinkProvider extends Function<Function<EtlProcessBuilder, EtlSink>, EtlSink> {
    }

    <ST extends EtlSink> ST buildOnlySpark(Function<EtlProcessBuilder, ST> sinkProvider) {
        // Converts the wrapped stream to a data frame. The result also carries pre and post
        // processes that are chained onto the Spark builder below.
        RowStreamToDataFrameTempResult rowStreamToDataFrameTempResult = RowStreamUtils.rowStreamToDataFrameTemp(rowStream, getHit());
        // Preview runs start from a source built with previewPreLimit; otherwise a normal source
        // is used.
        EtlSourceBuilder etlSourceBuilder = isPreview() ? new SparkEtlPreviewSourceBuilder(previewPreLimit) : new SparkEtlNormalSourceBuilder();
        // Set on the shared context before the source is created, so the Spark builder sees index
        // compression off.
        etlExecuteContext.setSupportIndexCompress(false);
        // Passing this builder's own context keeps the description and the pre and post processes
        // already added to it.
        EtlProcessBuilder sparkBuilder = etlSourceBuilder.datasetSource(rowStreamToDataFrameTempResult.getDataFrame(), etlExecuteContext);
        sparkBuilder.andThenPreProcess(rowStreamToDataFrameTempResult.getPreProcess());
        sparkBuilder.andThenPostProcess(rowStreamToDataFrameTempResult.getPostProcess());
        // Replays the queued steps in order, then applies the sink function. The double cast only
        // widens the function's generic type to what build accepts.
        return (ST) sparkBuilder.build(sparkProcessWrapperList, (Function<EtlProcessBuilder, EtlSink>) (Function) sinkProvider, needCoreLimit());
    }

    @Override
    public SparkEtlStreamTableProcessBuilder andThenPreProcess(ChainRunnable preProcess) {
        // Stored on the context rather than in a list of its own, so the Spark builder made later
        // from that context receives it.
        etlExecuteContext.andThenPreProcess(preProcess);
        return this;
    }

    @Override
    public SparkEtlStreamTableProcessBuilder andThenPostProcess(ChainRunnable postProcess) {
        etlExecuteContext.andThenPostProcess(postProcess);
        return this;
    }
}
