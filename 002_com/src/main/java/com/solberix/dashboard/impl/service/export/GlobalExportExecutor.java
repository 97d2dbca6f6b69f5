/*
 * Visits each exportable widget and writes it into one shared streaming workbook. Every visit
 * first fetches the widget's engine export result and fails with FineWidgetNoDataException when
 * there is none. It then wraps the widget bean in an ExportWidgetBean, hands both to a
 * type-specific export executor, and returns the result. All executors receive the same workbook
 * and the same AliasChecker, so sheet names are checked across every widget written into this
 * workbook.
 */
package com.solberix.dashboard.impl.service.export;

import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.execute.FineWidgetNoDataException;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.chart.VanChartExportWidget;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.chart.VanChartWidgetExportExecutor;
import com.solberix.dashboard.impl.service.export.cross.CrossTableWidgetExportExecutor;
import com.solberix.dashboard.impl.service.export.detail.DetailWidgetExportExecutor;
import com.solberix.dashboard.impl.service.export.table.TableWidgetExportExecutor;
import com.solberix.dashboard.impl.widget.AbstractDefaultNullFineWidgetVisitor;
import com.solberix.foundation.api.structure.result.BIComplexGroupResult;
import com.solberix.foundation.api.structure.result.BICrossTableResult;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.foundation.api.structure.result.BITableResult;
import com.solberix.utils.AliasChecker;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.Optional;

/**
 * chart的导出器,负责把布局中可导出的widget转换成excel
 *
 */
public class GlobalExportExecutor extends AbstractDefaultNullFineWidgetVisitor {

    //工作空间
    private final SXSSFWorkbook workBook;

    /**
     * One instance serves all visits, so names produced for different widgets are checked against
     * each other rather than per widget.
     */
    private final AliasChecker aliasChecker = new AliasChecker(1);


    public GlobalExportExecutor(SXSSFWorkbook workBook) {
        this.workBook = workBook;
        // The POI files directory is prepared once, when the executor is built and before any
        // visit writes into the workbook.
        FineExportUtils.createPOIFilesDirectory();
    }

    @Override
    public BITableResult visit(TableWidget widget) throws FineEngineException {
        // The cast requires the engine to return a table result for a table widget; any other
        // subtype throws ClassCastException.
        BITableResult tableResult = (BITableResult) getEngineExportResult(widget);
        TableWidgetExportExecutor tableWidgetExportExecutor = new TableWidgetExportExecutor(widget, aliasChecker, workBook);
        ExportWidgetBean exportWidgetBean = new ExportWidgetBean();
        exportWidgetBean.setWidget((WidgetBean) widget.getValue());
        // Table and cross-table exports receive the result's node, while the detail export below
        // receives the whole result.
        tableWidgetExportExecutor.createExcel(tableResult.getNode(), exportWidgetBean);
        return tableResult;
    }

    @Override
    public BIDetailResult visit(FineDetailWidget widget) throws FineEngineException {
        BIDetailResult detailTableResult = (BIDetailResult) getEngineExportResult(widget);
        DetailWidgetExportExecutor widgetExportExecutor = new DetailWidgetExportExecutor(widget, aliasChecker, workBook);
        ExportWidgetBean exportWidgetBean = new ExportWidgetBean();
        exportWidgetBean.setWidget((WidgetBean) widget.getValue());
        widgetExportExecutor.createExcel(detailTableResult, exportWidgetBean);
        return detailTableResult;
    }

    private BIResult getEngineExportResult(AbstractTableWidget widget) throws FineEngineException {
        Optional<BIResult> execute = DashboardCellCreator.widgetExecutor().getEngineExportResult(widget);
        // An empty Optional aborts this widget's export with an exception naming the widget, and
        // it propagates to whoever drives the visitor.
        return execute.orElseThrow(() -> new FineWidgetNoDataException("widget result is null ！widget name is : " + widget.getWidgetName()));
    }

    @Override
    public BICrossTableResult visit(CrossTableWidget widget) throws FineEngineException {
        BICrossTableResult crossTableResult = (BICrossTableResult) getEngineExportResult(widget);
        CrossTableWidgetExportExecutor widgetExportExecutor = new CrossTableWidgetExportExecutor(widget, aliasChecker, workBook);
        ExportWidgetBean exportWidgetBean = new ExportWidgetBean();
        exportWidgetBean.setWidget((WidgetBean) widget.getValue());
        // Unlike the table and detail executors, this one takes the workbook again as an argument
        // in addition to its constructor.
        widgetExportExecutor.createExcel(workBook, crossTableResult.getNode(), exportWidgetBean);
        return crossTableResult;
    }

    @Override
    public BIComplexGroupResult visit(VanChartWidget widget) throws FineEngineException {
        BIComplexGroupResult result = (BIComplexGroupResult) getEngineExportResult(widget);
        ExportWidgetBean exportWidgetBean = new ExportWidgetBean();
        exportWidgetBean.setWidget((WidgetBean) widget.getValue());
        // The chart is exported through a wrapper, so the no-total settings and attribute map are
        // set on the wrapper, not on the visited widget.
        VanChartExportWidget exportWidget = new VanChartExportWidget(widget);
        //导出时使用去掉合计的设置
        exportWidget.setWidgetSetting(FineExportUtils.getNoTotalSetting(widget.getWidgetSettings()));
        exportWidget.setAttrWidgetMap(widget.getAttrWidgetMap());
        VanChartWidgetExportExecutor widgetExportExecutor = new VanChartWidgetExportExecutor(exportWidget, aliasChecker, workBook);
        widgetExportExecutor.createExcel(workBook, result, exportWidgetBean);
        return result;
    }
}
