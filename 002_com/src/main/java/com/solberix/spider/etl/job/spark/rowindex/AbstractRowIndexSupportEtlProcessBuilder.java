/*
 * Tracks a row-index compression mode while Spark ETL operators are chained, and turns the mode
 * off when an operator cannot keep it. The mode lives in the shared EtlExecuteContext as a flag
 * plus the current EtlSchema and IndexMeta, which map each column to the row-index column that
 * belongs to it. Column-adding operators only extend the schema, projections and field settings
 * rebuild the schema and index meta under the new column names, and grouping, aggregation, union,
 * row-to-column, period, type conversion and custom grouping clear the flag. After the
 * constructor, this class only ever sets the flag to false, so once cleared it stays off for the
 * rest of the chain, and each override then hands off to the superclass operator.
 */
package com.solberix.spider.etl.job.spark.rowindex;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.operator.addcolumn.AddNewTimeDiffColumnInfo;
import com.solberix.impl.operator.group.CustomGroupColumnInfo;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.spider.etl.job.common.AbstractEtlProcessBuilder;
import com.solberix.spider.etl.job.common.AnalysisColumn;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.common.EtlSchema;
import com.solberix.spider.etl.job.common.EtlSchemaImpl;
import com.solberix.spider.etl.job.common.IndexMeta;
import com.solberix.spider.etl.job.common.IndexMetaImpl;
import com.solberix.spider.etl.job.common.sink.StreamDataModelSink;
import com.solberix.spider.etl.job.common.sink.dive.DiveSink;
import com.solberix.spider.etl.job.common.source.EtlAnalysisColumn;
import com.solberix.spider.etl.job.spark.AbstractSparkEtlProcessBuilder;
import com.solberix.spider.etl.meta.FieldSettingEtlMeta;
import com.solberix.spider.etl.meta.RowToColumnMeta;
import com.solberix.spider.etl.meta.TransTypeMeta;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInAllField;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInGroupField;
import com.solberix.spider.etl.meta.analysisfunction.RankInAllField;
import com.solberix.spider.etl.meta.analysisfunction.RankInGroupMeta;
import com.solberix.spider.etl.meta.analysisfunction.SumInAllField;
import com.solberix.spider.etl.meta.analysisfunction.SumInGroupField;
import com.solberix.spider.etl.meta.periodvalue.PeriodMeta;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * TB is the concrete builder type, so every override returns the same builder for fluent chaining.
 */
public abstract class AbstractRowIndexSupportEtlProcessBuilder<TB extends AbstractEtlProcessBuilder<TB>> extends AbstractSparkEtlProcessBuilder<TB> {

    public AbstractRowIndexSupportEtlProcessBuilder(Dataset<Row> dataFrame, EtlExecuteContext etlExecuteContext) {
        super(dataFrame);
        this.etlExecuteContext = etlExecuteContext;
        // Compression stays on only if the client config key SPIDER_ROW_INDEX_STRATEGY and the
        // incoming context both allow it; for example, config false with context true leaves it
        // false.
        this.etlExecuteContext.setSupportIndexCompress(ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_ROW_INDEX_STRATEGY) && etlExecuteContext.isSupportIndexCompress());
    }

    @Override
    public TB criteriaBy(String processName, BaseCriteria criteria, boolean usePreviousMeta) {
        // Preview runs and contexts with compression off skip all index bookkeeping and pass the
        // criteria through unchanged.
        if (supportIndexCompress()) {
            List<Projection> projections = criteria.getProjections();
            boolean hasAggregate = CollectionUtils.isNotEmpty(projections) && projections.stream().anyMatch(projection -> projection instanceof AggregateFunctionProjection);
            // Grouping or any aggregate projection merges rows, so per-row index columns can no
            // longer follow them and compression is disabled.
            if (CollectionUtils.isNotEmpty(criteria.getGroups()) || hasAggregate) {
                notSupportRowIndex();
            } else {
                // With no projections, the current schema and index meta are kept as they are.
                if (CollectionUtils.isNotEmpty(projections)) {
                    // 进行索引压缩的字段重组
                    EtlSchema newEtlSchema = new EtlSchemaImpl();
                    IndexMeta newIndexMeta = new IndexMetaImpl();
                    EtlSchema oldEtlSchema = getSchema();
                    IndexMeta oldIndexMeta = getIndexMeta();
                    for (Projection projection : projections) {
                        String fieldName;
                        // A FieldProjection reads from its source field name; any other projection
                        // is looked up in the old schema by its own name.
                        if (projection instanceof FieldProjection) {
                            fieldName = ((FieldProjection) projection).getFieldName();
                        } else {
                            fieldName = projection.getName();
                        }
                        AnalysisColumn column = oldEtlSchema.getColumnByName(fieldName);
                        column = new EtlAnalysisColumn.Builder(column)
                                .build();
                        String showName = projection.getName();
                        // Rename only when the projected name is non-null and differs; field "amt"
                        // projected as "amount" becomes "amount", while a null name keeps "amt".
                        if (needChangeName(fieldName, showName)) {
                            column.renameColumn(showName);
                        }
                        // The row-index column that served the old field name is registered under
                        // the projected name, so later lookups by the new name still find it.
                        String rowIndexName = oldIndexMeta.getRowIndexByColumn(fieldName);
                        newIndexMeta.addDetailColumn(rowIndexName, showName);
                        newEtlSchema.addColumn(column);
                    }
                    // The projected schema and index meta replace the context's, so later
                    // operators resolve columns by the projected names.
                    etlExecuteContext.setEtlSchema(newEtlSchema);
                    etlExecuteContext.setIndexMeta(newIndexMeta);
                    BaseCriteriaBuilder baseCriteriaBuilder = new BaseCriteriaBuilder(criteria);
                    // Row-index columns are appended as Long projections, because the projection
                    // would otherwise drop them while the new index meta still refers to them.
                    newIndexMeta.getRowIndexColumnNames().forEach(rowIndex -> baseCriteriaBuilder.addProjection(new FieldProjection(rowIndex, Type.Long)));
                    criteria = baseCriteriaBuilder.build();
                }
            }
        }
        return super.criteriaBy(processName, criteria, usePreviousMeta);
    }

    @Override
    public TB dsCriteriaBy(String processName, BaseCriteria criteria, boolean usePreviousMeta) {
        return super.dsCriteriaBy(processName, criteria, usePreviousMeta);
    }

    @Override
    public TB timeDiff(String processName, String addColName, Type addColType, AddNewTimeDiffColumnInfo timeDiffColumnInfo) {
        // Column-adding operators keep compression on and only record the new column in the
        // schema; the same pattern is used by each operator below that calls addColumnSchema.
        addColumnSchema(addColName, addColType);
        return super.timeDiff(processName, addColName, addColType, timeDiffColumnInfo);
    }

    @Override
    public TB timeDiff(String processName, String addColName, Type addColType, String beginTimeField, String endTimeField, TimeInterval timeInterval) {
        addColumnSchema(addColName, addColType);
        return super.timeDiff(processName, addColName, addColType, beginTimeField, endTimeField, timeInterval);
    }

    @Override
    public TB currentTimeDiff(String processName, String addColName, Type addColType, String timeField, TimeInterval timeInterval) {
        addColumnSchema(addColName, addColType);
        return super.currentTimeDiff(processName, addColName, addColType, timeField, timeInterval);
    }

    @Override
    public TB getTime(String processName, String addColName, Type addColType, String timeField, TimeGroup timeGroup) {
        addColumnSchema(addColName, addColType);
        return super.getTime(processName, addColName, addColType, timeField, timeGroup);
    }

    @Override
    public TB addCustomGroupCol(String processName, String addColName, Type addColType, CustomGroupColumn customGroupColumn, String fieldName) {
        // A custom group column disables compression before the column is added.
        notSupportRowIndex();
        return super.addCustomGroupCol(processName, addColName, addColType, customGroupColumn, fieldName);
    }

    @Override
    public TB rankInALL(String processName, String addColName, Type addColType, RankInAllField rankInAllField) {
        // Ranking adds one column, so the schema is extended and compression is kept.
        addColumnSchema(addColName, addColType);
        return super.rankInALL(processName, addColName, addColType, rankInAllField);
    }

    @Override
    public TB rankInGroup(String processName, String addColName, Type addColType, RankInGroupMeta rankInGroupMeta) {
        addColumnSchema(addColName, addColType);
        return super.rankInGroup(processName, addColName, addColType, rankInGroupMeta);
    }

    @Override
    public TB sumInAll(String processName, String addColName, Type addColType, SumInAllField sumInAllField) {
        // Sums add a column without removing rows, so only the schema grows.
        addColumnSchema(addColName, addColType);
        return super.sumInAll(processName, addColName, addColType, sumInAllField);
    }

    @Override
    public TB sumInGroup(String processName, String addColName, Type addColType, SumInGroupField sumInGroupField) {
        addColumnSchema(addColName, addColType);
        return super.sumInGroup(processName, addColName, addColType, sumInGroupField);
    }

    @Override
    public TB cumulativeInAll(String processName, String addColName, Type addColType, CumulativeInAllField cumulativeInAllField) {
        addColumnSchema(addColName, addColType);
        return super.cumulativeInAll(processName, addColName, addColType, cumulativeInAllField);
    }

    @Override
    public TB cumulativeInGroup(String processName, String addColName, Type addColType, CumulativeInGroupField cumulativeInGroupField) {
        addColumnSchema(addColName, addColType);
        return super.cumulativeInGroup(processName, addColName, addColType, cumulativeInGroupField);
    }

    @Override
    public TB function(String processName, String addColName, Type addColType, String formula, Map<String, String> variableMap) {
        // Formula columns are tracked like any other added column.
        addColumnSchema(addColName, addColType);
        return super.function(processName, addColName, addColType, formula, variableMap);
    }

    @Override
    public TB union(String processName, List<DiveSink> diveSinks, UnionEtlMeta unionInfo) {
        // Union disables compression before delegating.
        notSupportRowIndex();
        return super.union(processName, diveSinks, unionInfo);
    }

    @Override
    public TB fieldSetting(String processName, List<FieldSettingEtlMeta> fieldSettingBeans) {
        // Compression is kept only when at least one setting is marked used; if none are, or
        // compression is already off, the else branch disables it.
        boolean hasUsed = fieldSettingBeans.stream().anyMatch(FieldSettingEtlMeta::isUsed);
        // A separate list is built so row-index settings can be appended without changing the
        // caller's list.
        List<FieldSettingEtlMeta> fieldSettingBeanList = new ArrayList<>(fieldSettingBeans);
        if (supportIndexCompress() && hasUsed) {
            IndexMeta newIndexMeta = new IndexMetaImpl();
            EtlSchema etlSchema = new EtlSchemaImpl();
            fieldSettingBeans.forEach(fieldSettingBean -> {
                if (fieldSettingBean.isUsed()) {
                    AnalysisColumn analysisColumn = getSchema().getColumnByName(fieldSettingBean.getOriginalName());
                    // Settings whose original name is missing from the schema are skipped and get
                    // neither a schema column nor an index entry.
                    if (analysisColumn != null) {
                        String newName = fieldSettingBean.getOriginalName();
                        if (needChangeName(fieldSettingBean.getOriginalName(), fieldSettingBean.getNewName())) {
                            // Unlike in criteriaBy, the column taken from the current schema is
                            // renamed directly.
                            analysisColumn.renameColumn(fieldSettingBean.getNewName());
                            newName = fieldSettingBean.getNewName();
                        }
                        String rowIndexByColumn = getIndexMeta().getRowIndexByColumn(fieldSettingBean.getOriginalName());
                        newIndexMeta.addDetailColumn(rowIndexByColumn, newName);
                        etlSchema.addColumn(analysisColumn);
                    }
                }
            });
            // Row-index names are read from the index meta before it is replaced further down, so
            // every existing row-index column stays as a used setting with its own name, even when
            // the fields it served were dropped.
            Set<String> rowIndexColumnNames = getIndexMeta().getRowIndexColumnNames();
            rowIndexColumnNames.forEach(rowIndexColumnName -> fieldSettingBeanList.add(new FieldSettingEtlMeta(rowIndexColumnName, rowIndexColumnName, true)));
            etlExecuteContext.setEtlSchema(etlSchema);
            etlExecuteContext.setIndexMeta(newIndexMeta);
        } else {
            notSupportRowIndex();
        }
        // The superclass receives the list extended with the row-index settings, or the caller's
        // settings unchanged when compression was disabled.
        return super.fieldSetting(processName, fieldSettingBeanList);
    }

    private boolean needChangeName(String originalName, String newName) {
        // A null new name counts as keeping the original name.
        return !(newName == null || newName.equals(originalName));
    }

    @Override
    public TB customGroups(String processName, List<CustomGroupColumnInfo> customGroupColumnInfos) {
        // Custom grouping reshapes rows, so compression is turned off.
        notSupportRowIndex();
        return super.customGroups(processName, customGroupColumnInfos);
    }

    @Override
    public TB rowToColumn(String processName, RowToColumnMeta rowToColumnMeta) {
        // Row-to-column also disables compression before delegating.
        notSupportRowIndex();
        return super.rowToColumn(processName, rowToColumnMeta);
    }

    @Override
    public TB period(String processName, PeriodMeta periodMeta) {
        // Period operators disable compression in the same way.
        notSupportRowIndex();
        return super.period(processName, periodMeta);
    }

    @Override
    public TB fieldTypeTrans(String processName, TransTypeMeta transTypeMeta) {
        // Type conversion disables compression before the superclass runs.
        notSupportRowIndex();
        return super.fieldTypeTrans(processName, transTypeMeta);
    }

    private void notSupportRowIndex() {
        // Only the flag is cleared; the schema and index meta stay in the context as last set.
        etlExecuteContext.setSupportIndexCompress(false);
    }

    @Override
    public StreamDataModelSink sinkToStreamDataModel() {
        // Delegates unchanged to the superclass sink.
        return super.sinkToStreamDataModel();
    }

    public EtlSchema getSchema() {
        // Read from the context each time, so it reflects any schema swapped in by criteriaBy or
        // fieldSetting.
        return etlExecuteContext.getEtlSchema();
    }

    public IndexMeta getIndexMeta() {
        return etlExecuteContext.getIndexMeta();
    }

    private void addColumnSchema(String addColName, Type addColType) {
        // When compression is off, added columns are not tracked in the schema.
        if (supportIndexCompress()) {
            getSchema().addColumn(new EtlAnalysisColumn(addColName, addColName, addColType, true));
        }
    }

    private boolean supportIndexCompress() {
        // Preview mode overrides the context flag and always reports compression as off.
        return !isPreview() && etlExecuteContext.isSupportIndexCompress();
    }
}
