/*
 * Writes a detail widget's result into a streaming workbook: a header row of the used dimensions,
 * then one row for each result row, then the filter and picture steps for the export bean. Styles
 * come from a generator built on each call. Values go through the inherited biFormatHelper and are
 * written with setCellData.
 */
package com.solberix.dashboard.impl.service.export.detail;

import com.solberix.dashboard.api.bean.widget.detail.DetailWidgetBean;
import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.AbstractWidgetExportExecutor;
import com.solberix.dashboard.impl.service.export.ExcelFineTargetStyleGenerator;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.creator.api.TableRow;
import com.solberix.dashboard.impl.service.export.creator.sheet.WorkbookRowCreator;
import com.solberix.dashboard.impl.service.export.utils.ExcelColumnType;
import com.solberix.foundation.api.structure.result.BIDetailCell;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.utils.AliasChecker;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.ArrayList;
import java.util.List;

/**
 * 明细表导出: a header row of the used columns, then every row of the result in order. Rows beyond
 * the size of a sheet continue on further sheets.
 */
public class DetailWidgetExportExecutor extends AbstractWidgetExportExecutor<DetailWidgetBean, FineDetailWidget, BIDetailResult> {

    private final FineDetailWidget widget;

    public DetailWidgetExportExecutor(FineDetailWidget widget) {
        super(widget);
        this.widget = widget;
        // The cover service must hold the widget before any title is asked for.
        resultCoverService.setWidget(widget);
        initWorkbook();
    }

    public DetailWidgetExportExecutor(FineDetailWidget widget, AliasChecker aliasChecker, SXSSFWorkbook workbook) {
        super(widget);
        this.widget = widget;
        resultCoverService.setWidget(widget);
        setAliasChecker(aliasChecker);
        // Writes into the caller's workbook instead of creating a new one.
        initWorkbook(workbook);
    }

    @Override
    public SXSSFWorkbook getWorkBook(BIDetailResult engineResult, ExportParameter parameter) {
        // A null parameter passes a null bean on to the filter and picture steps.
        createExcel(engineResult, parameter == null ? null : parameter.getExportWidgetBean());
        FineExportUtils.printExportTime(cellStyleGenerator);
        return workbook;
    }

    public void createExcel(BIDetailResult result, ExportWidgetBean exportWidgetBean) {
        // If filterUsedDimensions returns null, it is treated as no columns, which leaves a header
        // row with no cells.
        List<FineDimension> columns = filterUsedDimensions(widget.getDimensionList());
        if (columns == null) {
            columns = new ArrayList<FineDimension>();
        }
        // Only dimension columns are written here, so the generator gets an empty target list. It
        // replaces any generator left from an earlier call.
        cellStyleGenerator = new ExcelFineTargetStyleGenerator(new ArrayList<FineTarget>(), workbook.getXSSFWorkbook(), widget);
        // Row indices below count over the whole table, and the creator decides where each row is
        // stored.
        WorkbookRowCreator creator = getRowCreator(workbook, getSheetName(getFileName()));
        int head = ExcelColumnType.HEAD.getValue();
        TableRow headRow = creator.createRow(0);
        for (int c = 0; c < columns.size(); c++) {
            cellStyleGenerator.setCell(headRow.createCell(c).getCell(), resultCoverService.getDimensionTitleText(columns.get(c)), head, 0, c);
        }
        // Data starts at row 1, right under the header in row 0. A null result writes no data
        // rows, only the header.
        int rowIndex = 1;
        int body = ExcelColumnType.BODY.getValue();
        while (result != null && result.hasNext()) {
            List<BIDetailCell> cells = result.next();
            TableRow row = creator.createRow(rowIndex);
            for (int c = 0; c < cells.size(); c++) {
                // A result row wider than the used columns still has its extra cells written,
                // without a dimension and so in the General format.
                FineDimension dimension = c < columns.size() ? columns.get(c) : null;
                // A column the user has no authority on shows "***" in every row instead of its
                // data. That text still goes through the dimension's formatting.
                Object value = dimension != null && !dimension.isAuthority() ? "***" : cells.get(c).getData();
                ExcelCellData cellData = dimension == null ? biFormatHelper.format(value) : biFormatHelper.format(value, (FineDimensionAndTarget) dimension);
                setCellData(cellData, rowIndex, c, body, row.createCell(c).getCell());
            }
            rowIndex++;
        }
        // The filter and picture steps run only after every data row is written.
        createExportWidgetFilter(workbook, exportWidgetBean);
        createExportWidgetPic(workbook, exportWidgetBean);
    }

    @Override
    public String getExcelFileName() {
        return getFileName(widget);
    }

    @Override
    protected String getFileName() {
        return getFileName(widget);
    }
}
