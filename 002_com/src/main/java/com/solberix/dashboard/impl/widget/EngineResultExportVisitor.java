/*
 * Turns an already computed engine result into an Excel workbook for one widget, choosing the
 * export path by widget kind through visitor dispatch. Each overridden visit first runs the
 * matching registered export exception. Except for charts, it then clears the bean's base64 data.
 * It builds the matching executor with the shared ExportParameter and wraps the resulting
 * SXSSFWorkbook and the executor's file name in a DefaultExcelResultAdapter. The result's concrete
 * type must match the widget, because each visit casts it. Control widgets fall through to the
 * inherited null.
 */
package com.solberix.dashboard.impl.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.api.chart.VanChartExportWidget;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.DefaultExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.ExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.chart.VanChartWidgetExportExecutor;
import com.solberix.dashboard.impl.service.export.cross.CrossTableWidgetExportExecutor;
import com.solberix.dashboard.impl.service.export.detail.DetailWidgetExportExecutor;
import com.solberix.dashboard.impl.service.export.exception.ExcelExportExceptionHandle;
import com.solberix.dashboard.impl.service.export.exception.ExportException;
import com.solberix.dashboard.impl.service.export.table.TableWidgetExportExecutor;
import com.solberix.foundation.api.structure.result.BIComplexGroupResult;
import com.solberix.foundation.api.structure.result.BICrossTableResult;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.foundation.api.structure.result.BITableResult;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.Optional;

public class EngineResultExportVisitor extends AbstractDefaultNullFineWidgetVisitor<ExcelResultAdapter> {

    /**
     * Cast to BITableResult, BIComplexGroupResult, BICrossTableResult or BIDetailResult depending
     * on the visit; a mismatched result fails with ClassCastException.
     */
    private BIResult engineResult;
    /**
     * Used only to clear its base64 content, and the bean passed in is changed in place.
     */
    private ExportWidgetBean exportWidgetBean;
    private ExportParameter parameters;

    public EngineResultExportVisitor(ExportWidgetBean exportWidgetBean,
                                     BIResult engineResult,ExportParameter parameters) {
        this.engineResult = engineResult;
        this.exportWidgetBean = exportWidgetBean;
        this.parameters = parameters;
    }

    @Override
    public ExcelResultAdapter visit(TableWidget widget) throws FineEngineException {
        // The exception check runs first, so a matching exception's handler is applied before the
        // bean is changed or any workbook is built.
        this.handleException((AbstractTableWidget) widget);
        this.removeBase64();
        TableWidgetExportExecutor exportExecutor = new TableWidgetExportExecutor(widget);
        exportExecutor.setParameter(parameters);
        // The table path hands the executor only the result's node, not the whole result.
        SXSSFWorkbook workbook = exportExecutor.getWorkBook(((BITableResult) engineResult).getNode(), this.createExportParameter());
        String fileName = exportExecutor.getExcelFileName();
        return new DefaultExcelResultAdapter(workbook, fileName);
    }

    @Override
    public ExcelResultAdapter visit(VanChartWidget widget) throws FineEngineException {
        // Charts skip removeBase64, so on this path the bean keeps its base64 content.
        this.handleException((AbstractTableWidget) widget);
        VanChartExportWidget exportWidget = new VanChartExportWidget(widget);
        exportWidget.setAttrWidgetMap(widget.getAttrWidgetMap());
        // The chart is exported through a wrapper whose settings are a copy with totals removed by
        // FineExportUtils.getNoTotalSetting. The wrapper receives those settings; the original
        // widget's settings are not replaced.
        exportWidget.setWidgetSetting(FineExportUtils.getNoTotalSetting(widget.getWidgetSettings()));
        VanChartWidgetExportExecutor exportExecutor = new VanChartWidgetExportExecutor(exportWidget);
        exportExecutor.setParameter(parameters);
        SXSSFWorkbook workbook = exportExecutor.getSXSSFWorkbook((BIComplexGroupResult) engineResult, this.createExportParameter());
        String fileName = exportExecutor.getExcelFileName();
        return new DefaultExcelResultAdapter(workbook, fileName);
    }

    public ExcelResultAdapter visit(CrossTableWidget widget) throws FineEngineException {
        this.handleException((AbstractTableWidget) widget);
        this.removeBase64();
        CrossTableWidgetExportExecutor exportExecutor = new CrossTableWidgetExportExecutor(widget);
        exportExecutor.setParameter(parameters);
        // As with the plain table, only the cross table result's node reaches the executor.
        SXSSFWorkbook workbook = exportExecutor.getWorkBook(((BICrossTableResult) engineResult).getNode(), this.createExportParameter());
        String fileName = exportExecutor.getExcelFileName();
        return new DefaultExcelResultAdapter(workbook, fileName);
    }

    public ExcelResultAdapter visit(FineDetailWidget widget) throws FineEngineException {
        this.handleException((AbstractTableWidget) widget);
        this.removeBase64();
        // The detail path passes the whole BIDetailResult to the executor, whereas the table and
        // cross table paths pass only its node.
        BIDetailResult detailTableResult = (BIDetailResult) engineResult;
        DetailWidgetExportExecutor exportExecutor = new DetailWidgetExportExecutor(widget);
        exportExecutor.setParameter(parameters);
        SXSSFWorkbook workbook = exportExecutor.getWorkBook(detailTableResult, this.createExportParameter());
        String fileName = exportExecutor.getExcelFileName();
        return new DefaultExcelResultAdapter(workbook, fileName);
    }

    /**
     * Takes the first registered ExportException, in list order, whose isException accepts the
     * widget, and calls its handleException. With no match, nothing happens and the export
     * continues.
     */
    private void handleException(AbstractTableWidget widget) throws FineEngineException {
        Optional<ExportException> exceptionOptional =
                ExcelExportExceptionHandle.INSTANCE.getExportExceptionList().stream().filter(x -> x.isException(widget)).findFirst();
        if (exceptionOptional.isPresent()) {
            exceptionOptional.get().handleException();
        }
    }

    /**
     * Returns the same ExportParameter given to the constructor and already set on the executor,
     * so setParameter and getWorkBook receive the same object.
     */
    public ExportParameter createExportParameter(){
        return parameters;
    }

    private void removeBase64() {
        exportWidgetBean.setBase64(null);
    }
}
