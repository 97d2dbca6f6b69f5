/*
 * Export executor manager that runs chart widgets for export. The chart is wrapped in an export
 * widget and run by a VanChartWidgetExecutor bound to the cell provider of the chart's table. The
 * attribute map produced during that run is copied back onto the original chart. Each run is timed
 * with startLog and endLog.
 */
package com.solberix.dashboard.impl.manager;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.chart.VanChartExportWidget;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.impl.executor.VanChartWidgetExecutor;
import com.solberix.dashboard.impl.result.ComplexGroupResult;
import com.solberix.foundation.api.structure.result.BIComplexGroupResult;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.utils.TimerStamp;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;

public abstract class CommonEngineWidgetExportExecutorManager extends AbstractEngineWidgetExecutorManager implements com.solberix.dashboard.api.EngineWidgetExportExecutorManager {

    @Override
    public BIDetailResult visit(FineDetailWidget fineDetailWidget) throws FineEngineException {
        return null;
    }

    @Override
    public BIComplexGroupResult visit(VanChartWidget vanChartWidget) throws FineEngineException {
        // Resolved before the try block so that the catch block can use the same provider to
        // translate the failure.
        WidgetCellProvider widgetCellProvider = WidgetCellCreator.getCellProviderByTable(vanChartWidget.getTableName());
        try {
            TimerStamp timerStamp = new TimerStamp();
            startLog(timerStamp);
            // The export wrapper is built from the chart, and the chart's parameter is copied onto
            // it before the executor runs.
            VanChartExportWidget vanChartExportWidget = new VanChartExportWidget(vanChartWidget);
            vanChartExportWidget.setParameter(vanChartWidget.getParameter());
            VanChartWidgetExecutor vanChartWidgetExecutor = new VanChartWidgetExecutor(vanChartExportWidget, widgetCellProvider);
            ComplexGroupResult complexGroupResult = vanChartWidgetExecutor.getResult();
            // Copies the attribute map filled in by the run back onto the caller's chart widget,
            // so the caller can see it after the call returns.
            vanChartWidget.setAttrWidgetMap(vanChartExportWidget.getAttrWidgetMap());
            endLog(timerStamp);
            return complexGroupResult;
        } catch (Exception e) {
            // Any failure, including one inside the executor, is converted by the table's executor
            // cell and thrown. endLog is not reached in that case.
            throw widgetCellProvider.getWidgetExecutorCell().handlerException(e);
        }
    }
}
