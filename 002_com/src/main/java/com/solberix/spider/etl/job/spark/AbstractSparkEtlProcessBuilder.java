/*
 * Builds a Spark ETL pipeline step by step. Each step method replaces the shared dataFrame field
 * with a transformed Dataset and returns the builder cast to TB, so calls chain and each step
 * works on the previous step's result. Most steps also add an entry to the description held in
 * etlExecuteContext. Join and union take their right-hand Datasets from DiveSinks and merge those
 * sinks' pre- and post-process hooks into this builder's context. In preview mode, joins and
 * unions cut their output with the inherited previewPreLimit.
 */
package com.solberix.spider.etl.job.spark;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.base.lambda.ChainRunnable;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.impl.operator.addcolumn.AddNewTimeDiffColumnInfo;
import com.solberix.impl.operator.group.CustomGroupColumnInfo;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.common.EtlConfManager;
import com.solberix.spider.etl.job.common.AbstractEtlProcessBuilder;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.common.sink.StreamDataModelSink;
import com.solberix.spider.etl.job.common.sink.dive.DiveSink;
import com.solberix.spider.etl.job.spark.analysisfunction.AddCustomGroupExtendRowFunction;
import com.solberix.spider.etl.job.spark.analysisfunction.AnalysisFunctionDataFrameHelper;
import com.solberix.spider.etl.job.spark.analysisfunction.CustomGroupDataFrameHelper;
import com.solberix.spider.etl.job.spark.analysisfunction.ExtendRowFunction;
import com.solberix.spider.etl.job.spark.helper.DateTypeHelper;
import com.solberix.spider.etl.job.spark.helper.EtlLimit;
import com.solberix.spider.etl.job.spark.helper.JoinElement;
import com.solberix.spider.etl.job.spark.helper.SparkEtlFormulaHelper;
import com.solberix.spider.etl.job.spark.helper.SparkEtlHelper;
import com.solberix.spider.etl.job.spark.helper.SparkEtlJoinHelper;
import com.solberix.spider.etl.job.spark.helper.SparkEtlRowToColumnHandler;
import com.solberix.spider.etl.job.spark.helper.SparkEtlTimeHelper;
import com.solberix.spider.etl.job.spark.helper.SparkEtlTypeTransHelper;
import com.solberix.spider.etl.job.spark.periodfunction.PeriodIncrementLastYearFunction;
import com.solberix.spider.etl.job.spark.periodfunction.PeriodIncrementThisYearFunction;
import com.solberix.spider.etl.job.spark.periodfunction.PeriodRateLastYearFunction;
import com.solberix.spider.etl.job.spark.periodfunction.PeriodRateThisYearFunction;
import com.solberix.spider.etl.job.spark.periodfunction.PeriodValueLastYearFunction;
import com.solberix.spider.etl.job.spark.periodfunction.PeriodValueThisYearFunction;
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
import com.solberix.spider.etl.meta.periodvalue.PeriodField;
import com.solberix.spider.etl.meta.periodvalue.PeriodMeta;
import com.solberix.spider.sparksql.helper.DataFrameHelper;
import com.solberix.spider.sparksql.helper.SchemaHelper;
import com.solberix.spider.sparksql.udf.CurrentTimeDiffUdf;
import com.solberix.spider.sparksql.udf.SystemTimeDiffUdf;
import com.solberix.spider.sparksql.udf.TimeDiffUdf;
import com.solberix.utils.CompareUtils;

import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.catalyst.encoders.RowEncoder;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

/**
 * TB is the concrete builder type; every "(TB) this" return relies on a subclass declaring itself
 * as TB.
 */
public abstract class AbstractSparkEtlProcessBuilder<TB extends AbstractEtlProcessBuilder<TB>> extends AbstractEtlProcessBuilder<TB> {
    /**
     * Current state of the pipeline. It is set by the constructor and reassigned by each
     * transformation, so the order of calls decides the order of operations.
     */
    protected Dataset<Row> dataFrame;

    public AbstractSparkEtlProcessBuilder(Dataset<Row> dataFrame) {
        this.dataFrame = dataFrame;
    }

    @Override
    public TB criteriaBy(String processName, BaseCriteria criteria, boolean usePreviousMeta) {
        etlExecuteContext.getDescription().addCriteriaBy(criteria);
        dataFrame = DataFrameHelper.applyBaseCriteria(dataFrame, criteria);
        return (TB) this;
    }

    @Override
    public TB dsCriteriaBy(String processName, BaseCriteria criteria, boolean usePreviousMeta) {
        // On Spark there is no separate data-source path, so this delegates to criteriaBy
        // unchanged.
        return criteriaBy(processName, criteria, usePreviousMeta);
    }


    @Override
    public TB join(String processName, DiveSink diveSink, MultiJoinInfo joinInfo) {
        etlExecuteContext.getDescription().addJoinOrUnionProcess(
                joinInfo.getJoinType().toString(),
                diveSink.getDescription().buildSinkInDescription());
        // Materialises the right side as a Spark Dataset before its hooks and context are read.
        Dataset<Row> right = diveSink.forceSpark();
        etlExecuteContext.andThenPreProcess(diveSink.getPreProcess());
        etlExecuteContext.andThenPostProcess(diveSink.getPostProcess());
        EtlExecuteContext rightEtlExecuteContext = diveSink.getEtlExecuteContext();
        // Index compression stays enabled only if both sides support it; a single unsupported side
        // turns it off for the result.
        etlExecuteContext.setSupportIndexCompress(
                etlExecuteContext.isSupportIndexCompress() && rightEtlExecuteContext.isSupportIndexCompress()
        );

        // Reconciles the date types of both sides for the join and packs both Datasets with
        // joinInfo for the join helper.
        JoinElement joinElement = DateTypeHelper.processType(dataFrame, right, joinInfo);
        EtlLimit etlLimit = new EtlLimit(isPreview(), previewPreLimit);
        dataFrame = SparkEtlJoinHelper.handleJoin(
                joinElement, etlLimit, etlExecuteContext, rightEtlExecuteContext);
        // In preview mode the joined rows are cut to the preview limit, so joins of many sinks do
        // not grow the preview without bound.
        dataFrame = SparkEtlJoinHelper.limitRowForPreview(dataFrame, etlLimit);
        return (TB) this;
    }

    @Override
    public TB timeDiff(String processName, String addColName, Type addColType, AddNewTimeDiffColumnInfo timeDiffColumnInfo) {
        DataType type = SchemaHelper.convertType(addColType);
        addNormalDescription("timeDiff");
        // Taken once on the driver and passed to the UDFs as a literal, so every row and partition
        // uses the same "now".
        long currentMilliSeconds = Clock.systemDefaultZone().instant().toEpochMilli();
        switch (timeDiffColumnInfo.getTimeDiffType()) {
            // Both ends are row fields; the current time is still passed as a third argument to
            // TimeDiffUdf.
            case NORMAL_NORMAL:
                dataFrame = dataFrame.withColumn(addColName,
                        functions.udf(new TimeDiffUdf(timeDiffColumnInfo.getTimeInterval()), DataTypes.LongType).apply(
                                dataFrame.apply(EscapeUtil.getEscapeName(timeDiffColumnInfo.getBeginTimeFiled())),
                                dataFrame.apply(EscapeUtil.getEscapeName(timeDiffColumnInfo.getEndTimeField())),
                                functions.lit(currentMilliSeconds)
                        ).cast(type));
                break;
            // The begin point is system time, so the literal "now" takes the begin slot and only
            // the end field is read from the row.
            case NORMAL_SYSTEM:
                dataFrame = dataFrame.withColumn(addColName,
                        functions.udf(new SystemTimeDiffUdf(timeDiffColumnInfo.getTimeInterval()), DataTypes.LongType).apply(
                                functions.lit(currentMilliSeconds),
                                dataFrame.apply(EscapeUtil.getEscapeName(timeDiffColumnInfo.getEndTimeField()))).cast(type));
                break;
            // The end point is system time, so the begin field is compared against the literal
            // "now".
            case SYSTEM_NORMAL:
                dataFrame = dataFrame.withColumn(addColName,
                        functions.udf(new CurrentTimeDiffUdf(timeDiffColumnInfo.getTimeInterval()), DataTypes.LongType).apply(
                                dataFrame.apply(EscapeUtil.getEscapeName(timeDiffColumnInfo.getBeginTimeFiled())),
                                functions.lit(currentMilliSeconds)).cast(type));
                break;
            // Both ends are the same instant, so the difference is a constant 0 cast to the
            // requested type.
            case SYSTEM_SYSTEM:
                dataFrame = dataFrame.withColumn(addColName,
                        functions.lit(0).cast(type));
                break;
            // An unknown diff type adds no column and leaves the Dataset as it was.
            default:
                break;
        }
        return (TB) this;
    }

    @Override
    @Deprecated
    public TB timeDiff(String processName, String addColName, Type addColType, String beginTimeField, String endTimeField, TimeInterval timeInterval) {
        // Older form: if beginTimeField is not a column, begin is taken as system time and only
        // endTimeField is read.
        DataType type = SchemaHelper.convertType(addColType);
        addNormalDescription("timeDiff");
        long milliSeconds = Clock.systemDefaultZone().instant().toEpochMilli();
        // The check uses the raw name, while the column lookups below use the escaped name.
        if (isColumnExist(beginTimeField)) {
            dataFrame = dataFrame.withColumn(addColName,
                    functions.udf(new TimeDiffUdf(timeInterval), DataTypes.LongType).apply(
                            dataFrame.apply(EscapeUtil.getEscapeName(beginTimeField)),
                            dataFrame.apply(EscapeUtil.getEscapeName(endTimeField)),
                            functions.lit(milliSeconds)
                    ).cast(type));
        } else {
            dataFrame = dataFrame.withColumn(addColName,
                    functions.udf(new SystemTimeDiffUdf(timeInterval), DataTypes.LongType).apply(
                            functions.lit(milliSeconds),
                            dataFrame.apply(EscapeUtil.getEscapeName(endTimeField))
                    ).cast(type));
        }
        return (TB) this;
    }

    @Override
    @Deprecated
    public TB currentTimeDiff(String processName, String addColName, Type addColType, String timeField, TimeInterval timeInterval) {
        DataType type = SchemaHelper.convertType(addColType);
        addNormalDescription("currentTimeDiff");
        // If timeField is absent the column is filled with 0 instead of failing the lookup.
        if (isColumnExist(timeField)) {
            // Captured only when needed; as above, every row shares this one timestamp.
            long milliSeconds = Clock.systemDefaultZone().instant().toEpochMilli();
            dataFrame = dataFrame.withColumn(addColName,
                    functions.udf(new CurrentTimeDiffUdf(timeInterval), DataTypes.LongType).apply(
                            dataFrame.apply(EscapeUtil.getEscapeName(timeField)),
                            functions.lit(milliSeconds)
                    ).cast(type));
        } else {
            dataFrame = dataFrame.withColumn(addColName,
                    functions.lit(0).cast(type));
        }
        return (TB) this;
    }

    @Override
    public TB getTime(String processName, String addColName, Type addColType, String timeField, TimeGroup timeGroup) {
        // Extracts the part named by timeGroup from timeField into a new column; the work is done
        // in SparkEtlTimeHelper.
        addNormalDescription("getTime");
        dataFrame = SparkEtlTimeHelper.handleGetTime(dataFrame, addColName, addColType, timeField, timeGroup);
        return (TB) this;
    }

    @Override
    public TB addCustomGroupCol(String processName, String addColName, Type addColType, CustomGroupColumn customGroupColumn, String fieldName) {
        addNormalDescription("addCustomGroupCol");
        // The copy must exist before the schema is read below, so that its index appears in
        // fields.
        dataFrame = dataFrame.withColumn(
                addColName, SparkEtlHelper.findColumn(dataFrame, fieldName));
        List<CustomGroupColumnInfo> customGroupColumnInfos = new ArrayList<>();
        customGroupColumnInfos.add(new CustomGroupColumnInfo(customGroupColumn, fieldName, addColName));
        List<StructField> fields = Arrays.asList(dataFrame.schema().fields());
        Map<Integer, CustomGroupColumnInfo> fieldIndex2CustomGroupInfo = new HashMap<>();
        List<Integer> hasCustomGroupRowIndex = new ArrayList<>();
        List<Integer> extendColIndex = new ArrayList<>();
        // The list has one entry, 0, because customGroupColumnInfos holds only the single info
        // built above.
        extendColIndex.add(0);
        CustomGroupDataFrameHelper.recordCustomGroupIndex(
                fields,
                customGroupColumnInfos,
                extendColIndex,
                (indexInColumn, indexInDataFrame) -> {
                    // Only entries with a non-null custom group column get an index mapping, so
                    // entries without one pass through unchanged.
                    if (customGroupColumnInfos.get(indexInColumn).getCustomGroupColumn() != null) {
                        fieldIndex2CustomGroupInfo.put(indexInDataFrame, customGroupColumnInfos.get(indexInColumn));
                        hasCustomGroupRowIndex.add(indexInDataFrame);
                    }
                }
        );
        // The new schema is derived from the original fields and the indices that carry custom
        // groups, and must match the rows that AddCustomGroupExtendRowFunction emits.
        StructType structType = CustomGroupDataFrameHelper.buildSchema(fields, hasCustomGroupRowIndex);
        // mapPartitions cannot infer a schema for Row output, so RowEncoder is given the rebuilt
        // schema explicitly.
        dataFrame = dataFrame.mapPartitions(
                new AddCustomGroupExtendRowFunction(fieldIndex2CustomGroupInfo),
                RowEncoder.apply(structType));
        return (TB) this;
    }

    @Override
    public TB orderBy(String processName, OrderByEtlMeta... orderFields) {
        // When the global no-order setting is on, the step is skipped entirely and no description
        // is recorded.
        if (!EtlConfManager.isNoOrder()) {
            addNormalDescription("orderBy");
            Column[] columns = Arrays
                    .stream(orderFields)
                    .map(f -> {
                        Column column = dataFrame.apply(EscapeUtil.getEscapeName(f.getFieldName()));
                        // The order type is matched ignoring case; any value other than "desc" or
                        // "asc" leaves the column as is, which Spark sorts ascending.
                        if ("desc".equalsIgnoreCase(f.getOrderType())) {
                            column = column.desc();
                        } else if ("asc".equalsIgnoreCase(f.getOrderType())) {
                            column = column.asc();
                        }
                        return column;
                    })
                    .toArray(Column[]::new);
            // Sort keys apply in the order given; the first field is the primary key.
            dataFrame = dataFrame.orderBy(
                    columns);
        }
        return (TB) this;
    }

    @Override
    public TB rowToColumn(String processName, RowToColumnMeta rowToColumnMeta) {
        addNormalDescription("rowToColumn");
        // A new handler is built for each call over the current Dataset; it pivots row values into
        // columns as rowToColumnMeta describes.
        SparkEtlRowToColumnHandler sparkEtlRowToColumnHandler = new SparkEtlRowToColumnHandler(dataFrame, rowToColumnMeta);
        dataFrame = sparkEtlRowToColumnHandler.handle();
        return (TB) this;
    }

    @Override
    public TB period(String processName, PeriodMeta periodMeta) {
        addNormalDescription("period");
        // The period query criteria filter the data before any period column is computed, and go
        // through criteriaBy so they are also recorded.
        criteriaBy(processName, periodMeta.getQueryCriteria(), false);
        List<PeriodField> fieldList = periodMeta.getPeriodFieldList();
        // Each period field adds its column in list order, so later fields see the columns added
        // by earlier ones; an empty list leaves only the filter.
        for (PeriodField periodField : fieldList) {
            switch (periodField.getPeriodValueType()) {
                case THIS_YEAR_VALUE:
                    dataFrame = new PeriodValueThisYearFunction(periodField).apply(dataFrame);
                    break;
                case THIS_YEAR_RATE:
                    dataFrame = new PeriodRateThisYearFunction(periodField).apply(dataFrame);
                    break;
                case THIS_YEAR_INCREMENT:
                    dataFrame = new PeriodIncrementThisYearFunction(periodField).apply(dataFrame);
                    break;
                case LAST_YEAR_VALUE:
                    dataFrame = new PeriodValueLastYearFunction(periodField).apply(dataFrame);
                    break;
                case LAST_YEAR_RATE:
                    dataFrame = new PeriodRateLastYearFunction(periodField).apply(dataFrame);
                    break;
                case LAST_YEAR_INCREMENT:
                    dataFrame = new PeriodIncrementLastYearFunction(periodField).apply(dataFrame);
                    break;
                default:
                    // A value type outside the six handled ones stops the build with an exception
                    // instead of skipping the field.
                    throw new DSUnsupportedException("the method has not been implemented");
            }
        }
        return (TB) this;
    }

    @Override
    public TB rankInALL(String processName, String addColName, Type addColType, RankInAllField rankInAllField) {
        addNormalDescription("rankInALL");
        // addColType is not used by this or the other analysis steps below; the helper decides the
        // column type.
        dataFrame = AnalysisFunctionDataFrameHelper.handleRankInAll(dataFrame, addColName, rankInAllField);
        return (TB) this;
    }

    @Override
    public TB rankInGroup(String processName, String addColName, Type addColType, RankInGroupMeta rankInGroupMeta) {
        addNormalDescription("rankInGroup");
        // Only the rank-in-group field is taken from the meta and passed to the helper.
        dataFrame = AnalysisFunctionDataFrameHelper.handleRankInGroup(dataFrame, addColName, rankInGroupMeta.getRankInGroupField());
        return (TB) this;
    }

    @Override
    public TB sumInAll(String processName, String addColName, Type addColType, SumInAllField sumInAllField) {
        addNormalDescription("sumInAll");
        // Adds a column holding the total of the configured field over all rows.
        dataFrame = AnalysisFunctionDataFrameHelper.handleSumInAll(dataFrame, addColName, sumInAllField);
        return (TB) this;
    }

    @Override
    public TB sumInGroup(String processName, String addColName, Type addColType, SumInGroupField sumInGroupField) {
        addNormalDescription("sumInGroup");
        // Same as sumInAll, but the total is taken within each group the field defines.
        dataFrame = AnalysisFunctionDataFrameHelper.handleSumInGroup(dataFrame, addColName, sumInGroupField);
        return (TB) this;
    }

    @Override
    public TB cumulativeInAll(String processName, String addColName, Type addColType, CumulativeInAllField cumulativeInAllField) {
        addNormalDescription("cumulativeInAll");
        // Adds a running total over all rows in the order the field defines.
        dataFrame = AnalysisFunctionDataFrameHelper.handleCumulativeInAll(dataFrame, addColName, cumulativeInAllField);
        return (TB) this;
    }

    @Override
    public TB cumulativeInGroup(String processName, String addColName, Type addColType, CumulativeInGroupField cumulativeInGroupField) {
        addNormalDescription("cumulativeInGroup");
        // Same as cumulativeInAll, but the running total restarts within each group.
        dataFrame = AnalysisFunctionDataFrameHelper.handleCumulativeInGroup(dataFrame, addColName, cumulativeInGroupField);
        return (TB) this;
    }

    @Override
    public TB fieldTypeTrans(String processName, TransTypeMeta transTypeMeta) {
        // The description is built from the schema before conversion, so it records the original
        // types next to the targets.
        etlExecuteContext.getDescription().addFieldTypeTrans(transTypeMeta, dataFrame.schema());
        // Converts column types as transTypeMeta describes; the schema after this call reflects
        // the new types.
        dataFrame = SparkEtlTypeTransHelper.handleTypeTrans(dataFrame, transTypeMeta);
        return (TB) this;
    }

    @Override
    public TB limit(String processName, int limit) {
        addNormalDescription("limit:" + limit);
        // Caps the row count of the current plan; with no prior orderBy the rows kept are not in a
        // set order.
        dataFrame = dataFrame.limit(limit);
        return (TB) this;
    }

    @Override
    public TB customGroups(String processName, List<CustomGroupColumnInfo> customGroupColumnInfos) {
        addNormalDescription("customGroups");
        List<Integer> hasCustomGroupRowIndex = new ArrayList<>();
        // The helper calls the lambda for each info, and each call reassigns the shared dataFrame
        // with a copy of the origin field under its show name; it returns the indices used for the
        // extension.
        List<Integer> extendColIndex = CustomGroupDataFrameHelper.extendColumnForCustomGroup(customGroupColumnInfos, customGroupColumnInfo -> dataFrame = dataFrame
                .withColumn(customGroupColumnInfo.getFieldShowName(),
                        SparkEtlHelper.findColumn(dataFrame, customGroupColumnInfo.getFieldOriginName())));
        Map<Integer, CustomGroupColumnInfo> fieldIndex2CustomGroupInfo = new HashMap<>();
        // The schema is read only after all copies are added, so the indices found below cover the
        // new columns.
        List<StructField> fields = Arrays.asList(dataFrame.schema().fields());
        CustomGroupDataFrameHelper.recordCustomGroupIndex(
                fields,
                customGroupColumnInfos, extendColIndex, (indexInColumn, indexInDataFrame) -> {
                    if (customGroupColumnInfos.get(indexInColumn).getCustomGroupColumn() != null) {
                        fieldIndex2CustomGroupInfo.put(indexInDataFrame, customGroupColumnInfos.get(indexInColumn));
                        hasCustomGroupRowIndex.add(indexInDataFrame);
                    }
                });
        StructType structType = CustomGroupDataFrameHelper.buildSchema(fields, hasCustomGroupRowIndex);
        // Unlike addCustomGroupCol, this uses ExtendRowFunction; the encoder schema must agree
        // with the rows it produces.
        dataFrame = dataFrame.mapPartitions(
                new ExtendRowFunction(fieldIndex2CustomGroupInfo),
                RowEncoder.apply(structType));
        return (TB) this;
    }

    @Override
    public TB function(String processName, String addColName, Type addColType, String formula, Map<String, String> variableMap) {
        addNormalDescription("function");
        // Evaluates formula on each row, with variableMap linking formula variables to fields, and
        // writes the result into addColName as addColType.
        dataFrame = SparkEtlFormulaHelper.handleFunctionJep(dataFrame, addColName, addColType, formula, variableMap);
        return (TB) this;
    }

    @Override
    public TB union(String processName, List<DiveSink> diveSinks, UnionEtlMeta unionInfo) {
        etlExecuteContext.getDescription().addJoinOrUnionProcess(
                "union",
                diveSinks.stream()
                        .map(diveSink -> diveSink.getDescription().buildSinkInDescription())
                        .collect(Collectors.joining(",")));
        int rightStreamCount = diveSinks.size();
        // A tag column name is looked up only for tagged unions; null tells the fit helpers to add
        // no tag.
        final String tagName = unionInfo.isTagged() ? SparkEtlHelper.findTagName(unionInfo.getTotalColumns()) : null;
        // The left side is fitted once, before the loop, so every right side lines up with the
        // same column layout.
        dataFrame = SparkEtlHelper.unionFitLeft(dataFrame, unionInfo, tagName);
        for (int i = 0; i < rightStreamCount; i++) {
            DiveSink diveSink = diveSinks.get(i);
            Dataset<Row> right = diveSink.forceSpark();
            etlExecuteContext.andThenPreProcess(diveSink.getPreProcess());
            etlExecuteContext.andThenPostProcess(diveSink.getPostProcess());
            // The loop index i is passed so each right stream can be fitted, or tagged, by its
            // position.
            right = SparkEtlHelper.unionFitRight(right, unionInfo, tagName, i);
            // Spark's union matches columns by position, not by name, which is why both sides are
            // fitted first.
            dataFrame = dataFrame.union(right);
        }
        // The preview limit is applied once, after all streams have been appended.
        dataFrame = SparkEtlJoinHelper.limitRowForPreview(dataFrame, new EtlLimit(isPreview(), previewPreLimit));
        return (TB) this;
    }

    @Override
    public TB fieldSetting(String processName, List<FieldSettingEtlMeta> fieldSettingBeans) {
        etlExecuteContext.getDescription().addFieldSetting(fieldSettingBeans);
        // Only fields marked as used are kept, in list order, and each is renamed when a new name
        // is given.
        Column[] existingColumns = fieldSettingBeans.stream()
                .filter(FieldSettingEtlMeta::isUsed)
                .map(f -> {
                    Column column = dataFrame.apply(EscapeUtil.getEscapeName(f.getOriginalName()));
                    if (f.getNewName() != null) {
                        column = column.name(f.getNewName());
                    }
                    return column;
                })
                .toArray(Column[]::new);
        dataFrame = dataFrame.select(existingColumns);
        if (existingColumns.length == 0) {
            dataFrame = dataFrame.filter("not null");
        }
        return (TB) this;
    }

    @Override
    public StreamDataModelSink sinkToStreamDataModel() {
        return null;
    }

    @Override
    public TB coreLimit() {
        // The limit is a fraction of the cores in the Spark context, truncated and never below 1.
        // For example 8 cores × 0.5 gives 4 partitions, while 3 cores × 0.2 gives 0.6, which
        // truncates to 0 and is raised to 1.
        int cores = ContextManager.INSTANCE.getSparkCores();
        double coreLimitFraction = ClientConfig.INSTANCE.getDouble(ClientPropertyKey.SPARK_CORE_LIMIT_FRACTION);
        int limitCores = Math.max(1, (int) (cores * coreLimitFraction));
        // coalesce only lowers the partition count, and does so without a full shuffle, so a
        // Dataset with fewer partitions than limitCores is left as it is.
        dataFrame = dataFrame.coalesce(limitCores);
        return (TB) this;
    }

    @Override
    public TB andThenPreProcess(ChainRunnable preProcess) {
        // Adds a hook to the context's pre-process chain, to run with the hooks merged in from
        // joined or unioned sinks.
        etlExecuteContext.andThenPreProcess(preProcess);
        return (TB) this;
    }

    @Override
    public TB andThenPostProcess(ChainRunnable postProcess) {
        // Adds a hook to the context's post-process chain, the counterpart of andThenPreProcess.
        etlExecuteContext.andThenPostProcess(postProcess);
        return (TB) this;
    }

    /**
     * Compares each column name with the unescaped name through CompareUtils; used by the older
     * time-diff steps to choose their fallback.
     */
    private boolean isColumnExist(String columnName) {
        return Arrays.stream(dataFrame.columns()).anyMatch(name -> CompareUtils.isEqual(name, columnName));
    }

    /**
     * Records a step label in the execution description; it does not change the Dataset.
     */
    private void addNormalDescription(String description) {
        etlExecuteContext.getDescription().addNormalProcess(description);
    }
}
