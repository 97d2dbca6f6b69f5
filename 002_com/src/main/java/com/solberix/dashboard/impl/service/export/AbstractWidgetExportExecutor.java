/*
 * Holds what every table widget export shares: the streaming workbook, the row creator for the
 * data sheet, the style generator, the summary text service and the total settings read from the
 * widget. A subclass builds the workbook in getWorkBook from the engine result, either on its own
 * workbook or on a shared one. setCellData needs cellStyleGenerator, which is never assigned here,
 * and rowCreator exists only after getRowCreator. Every sheet name, including those of the filter
 * and picture sheets, goes through aliasChecker.
 */
package com.solberix.dashboard.impl.service.export;

import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.api.bean.widget.export.ExportWidgetFilter;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.creator.sheet.ExcelWorkbookRowCreator;
import com.solberix.dashboard.impl.service.export.creator.sheet.WorkbookRowCreator;
import com.solberix.dashboard.impl.service.export.detail.BIFormatHelper;
import com.solberix.dashboard.impl.service.export.detail.ExcelCellData;
import com.solberix.dashboard.impl.service.export.utils.ExportI18nHelper;
import com.solberix.dashboard.impl.service.helper.WidgetNameDecodeHelper;
import com.solberix.dashboard.utils.ResultShowUtils;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.utils.AliasChecker;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.third.org.apache.commons.lang3.StringUtils;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Cell;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFRow;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFSheet;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 导出一个表格控件到Excel的公共部分: the workbook and sheet rows, the cell styles and formats, the
 * header texts, where totals go, and the filter and picture sheets added after the data.
 *
 * @param <B> the widget bean
 * @param <W> the widget
 * @param <R> the engine result written
 */
public abstract class AbstractWidgetExportExecutor<B extends TableWidgetBean, W extends AbstractTableWidget, R> {

    private static final String FILTER_SHEET = "BI-Basic_Filter_Condition";
    /**
     * The value of the widget's table style form that selects list form.
     */
    private static final int LIST_FORM = 1;
    /**
     * Written in place of the values of dimensions the user may not see.
     */
    private static final String NO_AUTH_VALUE = "***";

    protected SXSSFWorkbook workbook;
    protected WorkbookRowCreator rowCreator;
    protected AbstractExcelStyleGenerator cellStyleGenerator;
    /**
     * Supplies the summary text; a shared service can be set through setResultCoverService.
     */
    protected ResultCoverService resultCoverService = new ResultCoverService();
    protected BIFormatHelper biFormatHelper = new BIFormatHelper();
    /**
     * Gives out this export's sheet names; setAliasChecker replaces it so that several executors
     * can draw from one checker.
     */
    protected AliasChecker aliasChecker = new AliasChecker(1);
    protected ExportParameter parameters;
    /**
     * Total row of the whole table.
     */
    protected boolean showRowSum;
    /**
     * Subtotal rows of each group.
     */
    protected boolean showChildRowSum;
    /**
     * Puts each group's subtotal above its children instead of below; both showSummary methods
     * read it.
     */
    protected boolean showSumOnTop;
    /**
     * In list form each row repeats its group values; otherwise they are merged cells.
     */
    protected boolean listForm;

    protected AbstractWidgetExportExecutor(W widget) {
        // A null widget, or one without settings or table style, leaves the flags it would set at
        // false.
        if (widget != null) {
            showRowSum = widget.isShowRowSum();
            showSumOnTop = widget.isSummaryValueRowOnTop();
            if (widget.getWidgetSettings() != null && widget.getWidgetSettings().getTableStyle() != null) {
                showChildRowSum = widget.getWidgetSettings().getTableStyle().isShowChildRowSum();
                // Any other form value means the merged layout.
                listForm = widget.getWidgetSettings().getTableStyle().getForm() == LIST_FORM;
            }
        }
    }

    public abstract SXSSFWorkbook getWorkBook(R engineResult, ExportParameter parameter) throws Exception;

    public abstract String getExcelFileName();

    /**
     * A workbook of its own, keeping at most 100 rows of a sheet in memory.
     */
    protected void initWorkbook() {
        // Called before the streaming workbook is made, since that workbook writes its flushed
        // rows to temporary files.
        FineExportUtils.createPOIFilesDirectory();
        // Rows past the 100 most recent are flushed to temporary files, which the workbook's
        // dispose removes.
        this.workbook = new SXSSFWorkbook(100);
    }

    /**
     * Writes into a workbook shared with other widgets.
     */
    protected void initWorkbook(SXSSFWorkbook workbook) {
        // The caller owns this workbook; nothing here makes a row creator or style generator for
        // it.
        this.workbook = workbook;
    }

    protected WorkbookRowCreator getRowCreator(SXSSFWorkbook workbook, String sheetName) {
        // Each call replaces rowCreator, so the executor writes to the sheet of the last call.
        this.rowCreator = new ExcelWorkbookRowCreator(workbook, sheetName);
        return rowCreator;
    }

    /**
     * @return a sheet name Excel accepts and no other sheet of the workbook has
     */
    protected String getSheetName(String fileName) {
        // The name is made Excel-safe before aliasChecker checks it, so the check runs on the name
        // the sheet will really get.
        return aliasChecker.getAlias(FineExportUtils.createVanChartSafeSheetName(fileName));
    }

    protected String getFileName() {
        return "export";
    }

    /**
     * @return the widget's name (placeholders and markup removed), else its table's name
     */
    protected String getFileName(AbstractTableWidget widget) {
        // The widget's value is read as a TableWidgetBean; a null value skips straight to the
        // table name.
        String name = widget.getValue() == null ? null : ((TableWidgetBean) widget.getValue()).getName();
        if (StringUtils.isNotEmpty(name)) {
            return WidgetNameDecodeHelper.simpleName(name);
        }
        return StringUtils.isNotEmpty(widget.getTableName()) ? widget.getTableName() : "export";
    }

    public void setParameter(ExportParameter parameters) {
        this.parameters = parameters;
    }

    public void setAliasChecker(AliasChecker aliasChecker) {
        this.aliasChecker = aliasChecker;
    }

    public ResultCoverService getResultCoverService() {
        return resultCoverService;
    }

    public void setResultCoverService(ResultCoverService resultCoverService) {
        this.resultCoverService = resultCoverService;
    }

    protected List<FineDimension> filterUsedDimensions(List<FineDimension> dimensions) {
        if (dimensions == null) {
            // Null stays null; otherwise a new list keeps the used dimensions in order.
            return dimensions;
        }
        return dimensions.stream().filter(FineDimensionAndTarget::isUsed).collect(Collectors.toList());
    }

    /**
     * @return the node's value, or "***" when the user may not see the dimension
     */
    protected Object getAuthorityCellValue(BIGroupNode node, FineDimensionAndTarget dimension) {
        // A null dimension counts as visible.
        if (dimension != null && !dimension.isAuthority()) {
            return NO_AUTH_VALUE;
        }
        return node.getData();
    }

    protected String getSummaryText() {
        return resultCoverService.getSummaryText();
    }

    protected void setCellData(ExcelCellData cellData, int rowIndex, int colIndex, int type, Cell cell) {
        // Value and format come from the cell data and the style from the column type; this needs
        // cellStyleGenerator to be set.
        cellStyleGenerator.setCell(cell, cellData.getValue(), type, rowIndex, colIndex, cellData.getFormat());
    }

    /**
     * A group's subtotal goes above its children when totals are on top and the group has more
     * than one child.
     */
    protected boolean showSummaryOnTop(int targetSize, int childLength) {
        // Unlike the bottom case, this also needs showChildRowSum; when showSumOnTop is true,
        // showSummaryOnBottom is always false.
        return targetSize > 0 && showChildRowSum && showSumOnTop && ResultShowUtils.needShowTotal(childLength);
    }

    /**
     * A group's subtotal place is below its children when totals are not on top and the group has
     * more than one child; whether it is written depends on showChildRowSum.
     */
    protected boolean showSummaryOnBottom(int targetSize, int childLength) {
        // No target columns means no subtotal row either way. Example: two targets, three children
        // and showSumOnTop false give true exactly when needShowTotal(3) is true.
        return targetSize > 0 && !showSumOnTop && ResultShowUtils.needShowTotal(childLength);
    }

    public boolean isShowRowSum() {
        return showRowSum;
    }

    public void setShowRowSum(boolean showRowSum) {
        this.showRowSum = showRowSum;
    }

    public boolean isShowChildRowSum() {
        return showChildRowSum;
    }

    public void setShowChildRowSum(boolean showChildRowSum) {
        this.showChildRowSum = showChildRowSum;
    }

    public boolean isShowSumOnTop() {
        return showSumOnTop;
    }

    public void setShowSumOnTop(boolean showSumOnTop) {
        this.showSumOnTop = showSumOnTop;
    }

    public boolean isListForm() {
        return listForm;
    }

    public void setListForm(boolean listForm) {
        this.listForm = listForm;
    }

    /**
     * Lists the filters the export was made with on a sheet of their own, one "name: value" a row.
     */
    protected void createExportWidgetFilter(SXSSFWorkbook workbook, ExportWidgetBean exportWidgetBean) {
        // No bean or no filter values means no filter sheet at all.
        if (exportWidgetBean == null || exportWidgetBean.getFilterValue() == null || exportWidgetBean.getFilterValue().isEmpty()) {
            return;
        }
        String name = aliasChecker.getAlias(FineExportUtils.createVanChartSafeSheetName(
                InterProviderFactory.getProvider().getLocText(FILTER_SHEET)));
        SXSSFSheet sheet = workbook.createSheet(name);
        // The row counter grows only for non-null filters, so skipped entries leave no blank rows.
        int rowIndex = 0;
        for (ExportWidgetFilter filter : exportWidgetBean.getFilterValue()) {
            if (filter == null) {
                continue;
            }
            SXSSFRow row = sheet.createRow(rowIndex++);
            // Null names and values are written as empty text.
            row.createCell(0).setCellValue(filter.getName() == null ? "" : filter.getName());
            row.createCell(1).setCellValue(filter.getValue() == null ? "" : filter.getValue());
        }
    }

    /**
     * Adds the picture sent with the export on a sheet of its own; without a picture nothing is
     * added.
     */
    protected void createExportWidgetPic(SXSSFWorkbook workbook, ExportWidgetBean exportWidgetBean) {
        if (exportWidgetBean == null || StringUtils.isEmpty(exportWidgetBean.getBase64())) {
            return;
        }
        try {
            // Errors are logged and not rethrown, so a bad picture never stops the export of the
            // other sheets.
            SXSSFSheet sheet = workbook.createSheet(aliasChecker.getAlias(
                    FineExportUtils.createVanChartSafeSheetName(ExportI18nHelper.getExportDashboardPictureName())));
            FineExportUtils.createSheetPicture(exportWidgetBean.getBase64(), workbook, sheet);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("add export picture error: " + e.getMessage(), e);
        }
    }
}
