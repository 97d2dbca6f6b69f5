/*
 * Picks a streaming exporter for a detail-table export, or null when none applies. It first
 * rejects criteria containing any field condition whose projection
 * DateProjectionStreamExportVisitor answers true for, walking combined conditions recursively. It
 * then scans the registered data source drivers and hands the export to the first stream driver
 * that accepts both the entity and the base criteria, building the ExportInfo only at that point.
 */
package com.solberix.widget.direct.impl.excel.stream;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.datasource.export.ExportInfo;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;
import com.solberix.common.impl.datasource.export.date.DateProjectionStreamExportVisitor;
import com.solberix.direct.common.api.datasource.DataSourceDriver;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Objects;

public class DetailTable2StreamExporter {

    /**
     * Null comes back either from a blocked condition or from no driver matching;
     * functionIndexCols passes through untouched to the chosen driver.
     */
    public DetailExporter createStreamExporter(Entity entity, BICriteria biCriteria, int[]functionIndexCols) {
        if (!isSupported(biCriteria.getBaseCriteria())) {
            return null;
        }
        List<DataSourceDriver> drivers = DataSourceDriverFactory.getInstance().getDrivers();
        // Drivers are tried in factory order and the first match returns, so later drivers able to
        // do the same export are never consulted.
        for (DataSourceDriver dataSourceDriver : drivers) {
            StreamExportDataSourceDriver streamExportDataSourceDriver = dataSourceDriver.getStreamDriver();
            if (!streamExportDataSourceDriver.isSupportStreamExporter(entity)
                    || !streamExportDataSourceDriver.isSupportExportCriteria(biCriteria.getBaseCriteria())) {
                continue;
            }
            // ExportInfo is created only once a driver matches, and that driver is stored on it
            // before createExport receives it.
            ExportInfo exportInfo = createExportInfo(biCriteria);
            exportInfo.setStreamExportDataSourceDriver(streamExportDataSourceDriver);
            return StreamExporterFactory.createStreamExporter(streamExportDataSourceDriver, exportInfo, functionIndexCols);
        }
        return null;
    }

    private boolean isSupported(BaseCriteria baseCriteria) {
        return isSupportedCondition(baseCriteria.getConditions());
    }

    private boolean isSupportedCondition(List<Condition> conditionList) {
        if (CollectionUtils.isEmpty(conditionList)) {
            // With no conditions nothing can block streaming.
            return true;
        }
        // Null entries are skipped; a single flagged condition makes the whole criteria
        // unsupported.
        return conditionList.stream().filter(Objects::nonNull).
                noneMatch(this::hasUnsupportedCondition);
    }

    private boolean hasUnsupportedCondition(Condition condition) {
        // True means some leaf field condition in this tree has a projection the date visitor
        // flags.
        return condition.accept(new ConditionVisitor<Boolean>() {
            @Override
            public Boolean visit(CombinedCondition conditions) {
                // this is the anonymous visitor itself, so nested combinations are walked the same
                // way; an empty combination answers false.
                return conditions.getConditions().stream().filter(Objects::nonNull).
                        anyMatch(subCondition -> subCondition.accept(this));
            }

            @Override
            public Boolean visit(SingleCondition condition) {
                return condition.accept(new SingleConditionVisitor<Boolean>() {
                    @Override
                    public Boolean visit(FieldCondition fieldCondition) {
                        // Only field conditions are inspected, and their projection alone decides
                        // the answer.
                        return fieldCondition.getProjection().accept(new DateProjectionStreamExportVisitor());
                    }
                });
            }
        });
    }

    private ExportInfo createExportInfo(BICriteria biCriteria) {
        // The same base criteria is passed for both constructor arguments, and the full BICriteria
        // is attached afterwards.
        ExportInfo exportInfo = new ExportInfo(biCriteria.getBaseCriteria(), biCriteria.getBaseCriteria());
        exportInfo.setBiCriteria(biCriteria);
        return exportInfo;
    }

}
