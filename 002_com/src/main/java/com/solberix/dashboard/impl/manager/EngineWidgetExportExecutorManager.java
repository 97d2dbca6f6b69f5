/*
 * Export manager for detail tables. It builds a base detail widget and entity generator from the
 * dashboard widget and asks the table's executor cell for a DetailExporter. The exporter is
 * returned wrapped as a BIDetailResult. Chart exports are inherited from
 * CommonEngineWidgetExportExecutorManager.
 */
package com.solberix.dashboard.impl.manager;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.impl.result.DirectDetailTableExportResult;
import com.solberix.dashboard.impl.widget.creator.DetailWidgetCreator;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.utils.TimerStamp;
import com.solberix.widget.api.cell.WidgetCellCreator;

public class EngineWidgetExportExecutorManager extends CommonEngineWidgetExportExecutorManager {

    @Override
    public BIDetailResult visit(FineDetailWidget fineDetailWidget) throws FineEngineException {
        try {
            TimerStamp timerStamp = new TimerStamp();
            startLog(timerStamp);
            // The creator supplies both the base DetailWidget and the entity generator passed to
            // the exporter.
            DetailWidgetCreator widgetBuilder = new DetailWidgetCreator(fineDetailWidget);
            // Java evaluates arguments left to right, so create() runs before getEntityGenerator()
            // is called on the same creator.
            DetailExporter detailExporter = detailExport(widgetBuilder.create(), widgetBuilder.getEntityGenerator(), fineDetailWidget.getTableName());
            BIDetailResult result = new DirectDetailTableExportResult(detailExporter);
            endLog(timerStamp);
            return result;
        } catch (Exception e) {
            // All failures are converted through getException together with the table name. endLog
            // is skipped on that path.
            throw getException(e, fineDetailWidget.getTableName());
        }

    }

    /**
     * Looks up the cell provider by table name on every call, so the exporter comes from the
     * executor cell of the widget's own table.
     */
    private DetailExporter detailExport(DetailWidget detailWidget, EntityGenerator entityGenerator, String tableName) {
        return WidgetCellCreator.getCellProviderByTable(tableName).getWidgetExecutorCell().detailExport(detailWidget, entityGenerator);
    }
}
