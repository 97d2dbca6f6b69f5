/*
 * Fluent builder for an ETL pipeline. Each transform returns the concrete builder type TB so steps
 * can chain, and a sink method ends the chain. A pipeline is assembled either by calling
 * transforms directly or by passing a list of step functions to buildProcess or build. Preview
 * state, hooks and the execution context travel with the builder until a sink is produced.
 */
package com.solberix.spider.etl.job.common;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.base.lambda.ChainRunnable;
import com.solberix.constant.Type;
import com.solberix.impl.operator.addcolumn.AddNewTimeDiffColumnInfo;
import com.solberix.impl.operator.group.CustomGroupColumnInfo;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.spider.etl.job.common.sink.DataModelSink;
import com.solberix.spider.etl.job.common.sink.EtlSink;
import com.solberix.spider.etl.job.common.sink.LoadSink;
import com.solberix.spider.etl.job.common.sink.StreamDataModelSink;
import com.solberix.spider.etl.job.common.sink.dive.DiveSink;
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

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface EtlProcessBuilder<TB extends EtlProcessBuilder<TB>> {
    /**
     * criteriaBy and dsCriteriaBy take their own needCoreLimit flag, separate from the one passed
     * to buildProcess.
     */
    TB criteriaBy(String name, BaseCriteria criteria, boolean needCoreLimit);

    TB fieldSetting(String name, List<FieldSettingEtlMeta> fieldSettingEtlMetas);

    TB dsCriteriaBy(String name, BaseCriteria criteria, boolean needCoreLimit);

    /**
     * join and union take DiveSink arguments, the same type sinkIn returns, so the output of
     * another pipeline can feed this one.
     */
    TB join(String name, DiveSink other, MultiJoinInfo multiJoinInfos);

    TB union(String name, List<DiveSink> diveSinkList, UnionEtlMeta unionMetaList);

    TB function(String columnName, String functionExpression, Type returnType, String newColumnName, Map<String, String> paramGroup);

    /**
     * There are two timeDiff forms. This one takes the display name, alias and interval
     * separately; the next bundles its settings into AddNewTimeDiffColumnInfo.
     */
    TB timeDiff(String name, String newColumn, Type type, String newColumnDisplayName, String newColumnNameAlias, TimeInterval timeInterval);

    TB timeDiff(String columnName, String newColumnName, Type type, AddNewTimeDiffColumnInfo newTimeDiffColumnInfo);

    TB currentTimeDiff(String newColumnDisplayName, String newColumnNameAlias, Type type, String columnName, TimeInterval timeInterval);

    TB getTime(String name, String newColumnDisplayName, Type type, String newColumnNameAlias, TimeGroup timeGroup);

    TB addCustomGroupCol(String name, String newColumnNameAlias, Type type, CustomGroupColumn customGroupColumn, String customGroupColumnDisplayName);

    TB orderBy(String name, OrderByEtlMeta... orderByEtlMetaList);

    TB rowToColumn(String name, RowToColumnMeta rowToColumnMeta);

    TB customGroups(String name, List<CustomGroupColumnInfo> customGroupColumnInfos);

    TB period(String name, PeriodMeta periodMeta);

    TB rankInALL(String newColumnDisplayName, String newColumnNameAlias, Type type, RankInAllField rankInAllField);

    TB rankInGroup(String columnName, String newColumnDisplayName, Type type, RankInGroupMeta rankInGroupMeta);

    TB sumInAll(String columnName, String newColumnDisplayName, Type type, SumInAllField sumInAllField);

    TB sumInGroup(String columnName, String newColumnDisplayName, Type type, SumInGroupField sumInGroupField);

    TB cumulativeInAll(String columnName, String newColumnDisplayName, Type cumulativeInAll, CumulativeInAllField cumulativeInAllField);

    TB cumulativeInGroup(String columnName, String newColumnDisplayName, Type cumulativeInGroup, CumulativeInGroupField cumulativeInGroupField);

    TB fieldTypeTrans(String name, TransTypeMeta transTypeMeta);

    /**
     * In AbstractEtlProcessBuilder this returns the builder unchanged. buildProcess calls it after
     * each step when both the core-limit config flag and its own flag are set.
     */
    TB coreLimit();

    TB limit(String name, int limitNumber);

    /**
     * In AbstractEtlProcessBuilder a limit above zero turns preview on, and isPreview reports
     * exactly that.
     */
    TB setPreview(int preLimit);

    boolean isPreview();

    /**
     * Applies the step functions in order, each receiving the builder the previous one returned.
     * In AbstractEtlProcessBuilder a null from any step ends the chain and null comes back.
     */
    EtlProcessBuilder buildProcess(List<Function<EtlProcessBuilder, EtlProcessBuilder>> processParamWrapperList, boolean needCoreLimit);

    <ST extends EtlSink> ST build(List<Function<EtlProcessBuilder, EtlProcessBuilder>> processParamWrapperList, Function<EtlProcessBuilder, EtlSink> sinkWrapper, boolean needCoreLimit);

    /**
     * The sinkTo methods and sinkIn end the chain by returning a sink instead of TB.
     */
    LoadSink sinkToTable(String tableName);

    DataModelSink sinkToDataModel();

    StreamDataModelSink sinkToStreamDataModel();

    DiveSink sinkIn();

    /**
     * These match the hook methods of EtlExecuteContext but return TB, so hooks can be registered
     * inside a builder chain.
     */
    TB andThenPreProcess(ChainRunnable preProcess);

    TB andThenPostProcess(ChainRunnable postProcess);

    EtlExecuteContext getEtlExecuteContext();


}
