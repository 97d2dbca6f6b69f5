/*
 * Decides whether a detail table export can be streamed and, if so, builds the exporter.
 * createStreamExporter first rejects criteria whose conditions contain an unsupported field
 * condition. It then asks each registered data source driver's stream driver in turn, and for the
 * first that accepts both the table and the criteria builds an ExportInfo and passes it to
 * StreamExporterFactory. A null result means no streaming exporter applies.
 */
package com.solberix.widget.spider.impl.excel.stream;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.datasource.export.DisAggCalculateProjectionChecker;
import com.solberix.common.api.datasource.export.ExportInfo;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;
import com.solberix.common.impl.datasource.export.Calculate4ResultSetOperation;
import com.solberix.common.impl.datasource.export.date.DateProjectionStreamExportVisitor;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Objects;

public class DetailTable2StreamExporter {
    public DetailExporter createStreamExporter(final Entity table, final BICriteria biCriteria, final int[] indexCols) {
        if (!isSupported(biCriteria.getBaseCriteria())) {
            return null;
        }
        List<DataSourceDriver> drivers = DataSourceDriverFactory.getInstance().getDrivers();
        // Driver order from DataSourceDriverFactory decides which one wins when several qualify;
        // later drivers are not consulted after a match.
        for (DataSourceDriver dataSourceDriver : drivers) {
            StreamExportDataSourceDriver streamExportDataSourceDriver = dataSourceDriver.getStreamDriver();
            if (streamExportDataSourceDriver.isSupportStreamExporter(table) && streamExportDataSourceDriver.isSupportExportCriteria(biCriteria.getBaseCriteria())) {
                ExportInfo exportInfo = createExportInfo(biCriteria);
                // The ExportInfo carries the chosen stream driver into createExport, and indexCols
                // is passed through unchanged.
                exportInfo.setStreamExportDataSourceDriver(streamExportDataSourceDriver);
                return StreamExporterFactory.createStreamExporter(streamExportDataSourceDriver, exportInfo, indexCols);
            }
        }
        return null;
    }

    private boolean isSupported(BaseCriteria baseCriteria) {
        return isSupportedCondition(baseCriteria.getConditions());
    }

    private boolean isSupportedCondition(List<Condition> conditionList) {
        // No conditions means nothing can block streaming.
        if (CollectionUtils.isEmpty(conditionList)) {
            return true;
        }
        // Null entries are skipped; a single unsupported condition anywhere rejects the whole
        // criteria.
        return conditionList.stream()
                .filter(Objects::nonNull)
                .noneMatch(this::hasUnsupportedCondition);
    }

    private boolean hasUnsupportedCondition(Condition condition) {
        // Returns true when the condition is unsupported: combined conditions recurse, and field
        // conditions ask DateProjectionStreamExportVisitor about their projection.
        return condition.accept(new ConditionVisitor<Boolean>() {
            @Override
            public Boolean visit(CombinedCondition condition) {
                // Reuses this same anonymous visitor on each child, so nested combinations of any
                // depth are checked; an empty combination yields false.
                return condition.getConditions().stream()
                        .filter(Objects::nonNull)
                        .anyMatch(subCondition -> subCondition.accept(this));
            }

            @Override
            public Boolean visit(SingleCondition condition) {
                return condition.accept(new SingleConditionVisitor<Boolean>() {
                    @Override
                    public Boolean visit(FieldCondition condition) {
                        return condition.getProjection().accept(new DateProjectionStreamExportVisitor());
                    }
                });
            }
        });
    }

    private ExportInfo createExportInfo(final BICriteria biCriteria) {
        // The expanded criteria adds the sub-projections of calculated projections, and the
        // no-calculate version is derived from it, so both lists stay consistent; ExportInfo keeps
        // both plus the original BICriteria.
        BaseCriteria baseCriteriaWithCal = CalculateProcedureHelper.expandCriteria(biCriteria.getBaseCriteria(), new DisAggCalculateProjectionChecker());
        BaseCriteria baseCriteria = Calculate4ResultSetOperation.getNoCalculateBaseCriteria(baseCriteriaWithCal);
        ExportInfo exportInfo = new ExportInfo(baseCriteriaWithCal, baseCriteria);
        exportInfo.setBiCriteria(biCriteria);
        return exportInfo;
    }
}
