/*
 * Writes a grouped table widget into a sheet of an SXSSF workbook. createExcel picks the sheet and
 * the used dimensions and targets. createSheetExcel writes the header and starts writeChildren,
 * which walks the group tree, puts each group's value in its dimension column, recurses for deeper
 * levels and calls writeSummaryRow for totals. Rows are addressed by index and may be written by
 * several calls, so makeSureRowExist reuses a row that already exists. The style generator is
 * rebuilt for each sheet and shared by all cell writes through the inherited cellStyleGenerator
 * field.
 */
package com.solberix.dashboard.impl.service.export.table;

import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.AbstractWidgetExportExecutor;
import com.solberix.dashboard.impl.service.export.ExcelFineTargetStyleGenerator;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.creator.api.TableCell;
import com.solberix.dashboard.impl.service.export.creator.api.TableRow;
import com.solberix.dashboard.impl.service.export.creator.sheet.WorkbookRowCreator;
import com.solberix.dashboard.impl.service.export.detail.ExcelCellData;
import com.solberix.dashboard.impl.service.export.utils.ExcelColumnType;
import com.solberix.dashboard.utils.ResultShowUtils;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.utils.AliasChecker;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 分组表导出: one header row (dimensions, then targets), then the group tree depth first, one row
 * per leaf. Group values are merged down their rows, or repeated on every row in list form;
 * subtotal rows follow (or precede) groups with more than one child when shown, and the total row
 * of the whole table ends (or starts) the table when shown.
 */
public class TableWidgetExportExecutor extends AbstractWidgetExportExecutor<TableWidgetBean, AbstractTableWidget, BIGroupNode> {

    /**
     * Shown in every cell of a target the user may not see, in place of its value.
     */
    private static final String NO_AUTH_VALUE = "***";

    private AbstractTableWidget widget;

    /**
     * Exports into a workbook of its own.
     */
    public TableWidgetExportExecutor(TableWidget widget) {
        // The protected constructor must run first to set widget and the cover service; only then
        // is a new workbook made.
        this((AbstractTableWidget) widget);
        initWorkbook();
    }

    public TableWidgetExportExecutor(TableWidget widget, AliasChecker aliasChecker, SXSSFWorkbook workbook) {
        this((AbstractTableWidget) widget);
        setAliasChecker(aliasChecker);
        initWorkbook(workbook);
    }

    /**
     * For subclasses, which set up the workbook themselves.
     */
    protected TableWidgetExportExecutor(AbstractTableWidget widget) {
        super(widget);
        this.widget = widget;
        // The cover service supplies the header titles below, so it must know the widget before
        // any sheet is written.
        resultCoverService.setWidget(widget);
    }

    @Override
    public SXSSFWorkbook getWorkBook(BIGroupNode engineResult, ExportParameter parameter) {
        // A null parameter means there is no export widget bean, and null is passed on to the
        // filter and picture steps.
        createExcel(engineResult, parameter == null ? null : parameter.getExportWidgetBean());
        FineExportUtils.printExportTime(cellStyleGenerator);
        return workbook;
    }

    public void createExcel(BIGroupNode root, ExportWidgetBean exportWidgetBean) {
        WorkbookRowCreator creator = getRowCreator(workbook, getSheetName(getFileName()));
        // Dimensions pass through filterUsedDimensions and targets through getUsedTargets, so the
        // header and the data columns come from the same lists.
        createSheetExcel(creator, filterUsedDimensions(widget.getDimensionList()), getUsedTargets(), root);
        // Filter and picture output go into the same workbook after the table sheet is complete.
        createExportWidgetFilter(workbook, exportWidgetBean);
        createExportWidgetPic(workbook, exportWidgetBean);
    }

    /**
     * Writes the header and the rows of the group tree under root to the sheet of the row creator.
     */
    public void createSheetExcel(WorkbookRowCreator rowCreator, List<FineDimension> dimensions, List<FineTarget> targets, BIGroupNode root) {
        // Null lists count as empty; with no dimensions the header holds only targets, starting at
        // column 0.
        List<FineDimension> dims = dimensions == null ? new ArrayList<FineDimension>() : dimensions;
        List<FineTarget> targetList = targets == null ? new ArrayList<FineTarget>() : targets;
        // Made for these targets, so each sheet formats its own targets.
        cellStyleGenerator = new ExcelFineTargetStyleGenerator(targetList, workbook.getXSSFWorkbook(),
                resultCoverService.getWidget() == null ? widget : resultCoverService.getWidget());
        // The header is always row 0: dimensions fill columns 0 to d-1 and targets follow, so two
        // dimensions and three targets take columns 0-1 and 2-4.
        int head = ExcelColumnType.HEAD.getValue();
        TableRow headRow = rowCreator.createRow(0);
        int col = 0;
        for (FineDimension dimension : dims) {
            cellStyleGenerator.setCell(headRow.createCell(col).getCell(), resultCoverService.getDimensionTitleText(dimension), head, 0, col);
            col++;
        }
        for (FineTarget target : targetList) {
            cellStyleGenerator.setCell(headRow.createCell(col).getCell(), resultCoverService.getTargetTitleText(target), head, 0, col);
            col++;
        }
        // Without a result tree only the header row is written.
        if (root == null) {
            return;
        }
        int rowIndex = 1;
        // On top, the grand total takes row 1 and pushes the groups down one row; otherwise it
        // takes the row after the last group.
        if (showRowSum && showSumOnTop) {
            rowIndex = writeSummaryRow(rowCreator, root, rowIndex, 0, dims, targetList);
        }
        rowIndex = writeChildren(rowCreator, root, rowIndex, 0, dims, targetList);
        if (showRowSum && !showSumOnTop) {
            writeSummaryRow(rowCreator, root, rowIndex, 0, dims, targetList);
        }
    }

    /**
     * @return the row after the last one written
     */
    private int writeChildren(WorkbookRowCreator rowCreator, BIGroupNode node, int rowIndex, int level,
                              List<FineDimension> dims, List<FineTarget> targets) {
        // current is always the next free row; each child moves it on by the rows it used.
        int current = rowIndex;
        for (int i = 0; i < node.getChildLength(); i++) {
            BIGroupNode child = node.getChild(i);
            int start = current;
            FineDimension dimension = level < dims.size() ? dims.get(level) : null;
            // A node on the last dimension level is written as one row even if it has children;
            // that row shows the node's own summary values, and deeper nodes are never visited.
            boolean leaf = child.getChildLength() == 0 || level + 1 >= dims.size();
            if (leaf) {
                writeDimensionValue(rowCreator, child, dimension, current, level);
                writeTargetValues(rowCreator, child, current, dims.size(), targets, ExcelColumnType.BODY.getValue());
                current++;
            } else {
                // The group value goes into the group's first row, which the first child or a top
                // subtotal then fills further.
                writeDimensionValue(rowCreator, child, dimension, current, level);
                // A subtotal needs at least one target and a child count that
                // ResultShowUtils.needShowTotal accepts.
                boolean subtotal = showChildRowSum && targets.size() > 0 && ResultShowUtils.needShowTotal(child.getChildLength());
                if (subtotal && showSumOnTop) {
                    // Its label starts at column level+1, the children's dimension column, and its
                    // row counts as one of the group's rows.
                    current = writeSummaryRow(rowCreator, child, current, level + 1, dims, targets);
                }
                current = writeChildren(rowCreator, child, current, level + 1, dims, targets);
                if (subtotal && !showSumOnTop) {
                    current = writeSummaryRow(rowCreator, child, current, level + 1, dims, targets);
                }
            }
            // Rows start to last belong to this child, subtotals included: a group starting at row
            // 3 with two leaves and a bottom subtotal leaves current at 6, so last is 5 and rows
            // 3-5 are merged, or in list form rows 4 and 5 repeat the value.
            int last = current - 1;
            // A one-row group needs neither a merge nor repeats.
            if (last > start) {
                if (listForm) {
                    for (int r = start + 1; r <= last; r++) {
                        writeDimensionValue(rowCreator, child, dimension, r, level);
                    }
                } else {
                    rowCreator.addMergedRegion(rowCreator.createMergedRegion(start, last, level, level));
                }
            }
        }
        return current;
    }

    /**
     * A total row: the summary label from column labelCol to the last dimension column, then the
     * node's summary values.
     */
    private int writeSummaryRow(WorkbookRowCreator rowCreator, BIGroupNode node, int rowIndex, int labelCol,
                                List<FineDimension> dims, List<FineTarget> targets) {
        int sum = ExcelColumnType.SUM.getValue();
        TableRow row = makeSureRowExist(rowCreator, rowIndex);
        // The label spans from labelCol to the last dimension column: with three dimensions and
        // labelCol 1, cells 1 and 2 are written and merged, with the text only in cell 1.
        int lastDimCol = Math.max(dims.size() - 1, labelCol);
        for (int c = labelCol; c <= lastDimCol && c < Math.max(dims.size(), 1); c++) {
            cellStyleGenerator.setCell(row.createCell(c).getCell(), c == labelCol ? getSummaryText() : null, sum, rowIndex, c);
        }
        // A one-column label is left unmerged.
        if (lastDimCol > labelCol) {
            rowCreator.addMergedRegion(rowCreator.createMergedRegion(rowIndex, rowIndex, labelCol, lastDimCol));
        }
        // Target values start right after the dimension columns, so when there is at least one
        // dimension they sit under the header's targets.
        writeTargetValues(rowCreator, node, rowIndex, Math.max(dims.size(), 1), targets, sum);
        return rowIndex + 1;
    }

    private void writeDimensionValue(WorkbookRowCreator rowCreator, BIGroupNode node, FineDimension dimension, int rowIndex, int col) {
        TableRow row = makeSureRowExist(rowCreator, rowIndex);
        TableCell cell = row.createCell(col);
        // The value comes through getAuthorityCellValue, so a dimension the user may not see is
        // handled there, not here.
        Object value = getAuthorityCellValue(node, dimension);
        // Without a dimension (a level beyond the dimension list) the value is formatted with no
        // dimension settings.
        ExcelCellData cellData = dimension == null ? biFormatHelper.format(value) : biFormatHelper.format(value, (FineDimensionAndTarget) dimension);
        setCellData(cellData, rowIndex, col, ExcelColumnType.BODY.getValue(), cell.getCell());
    }

    private void writeTargetValues(WorkbookRowCreator rowCreator, BIGroupNode node, int rowIndex, int firstCol, List<FineTarget> targets, int type) {
        TableRow row = makeSureRowExist(rowCreator, rowIndex);
        for (int t = 0; t < targets.size(); t++) {
            FineTarget target = targets.get(t);
            int col = firstCol + t;
            TableCell cell = row.createCell(col);
            ExcelCellData cellData;
            if (!target.isAuthority()) {
                cellData = ExcelCellData.createCellData(NO_AUTH_VALUE, ExcelCellData.GENERAL_FORMAT);
            } else {
                // The summary value is read by the target's position in the list, not by its id.
                Number value = node.getSummaryValue(t);
                cellData = biFormatHelper.format(value, cellStyleGenerator.getDimensionSettingsBean(target.getId()));
            }
            setCellData(cellData, rowIndex, col, type, cell.getCell());
        }
    }

    private TableRow makeSureRowExist(WorkbookRowCreator rowCreator, int rowIndex) {
        TableRow row = rowCreator.getRow(rowIndex);
        // Reusing an existing row lets several calls add cells to the same row index.
        return row == null ? rowCreator.createRow(rowIndex) : row;
    }

    /**
     * The used targets, without the extra ones the widget adds for its own calculations (they come
     * last).
     */
    private List<FineTarget> getUsedTargets() {
        List<FineTarget> all = widget.getTargetList();
        if (all == null) {
            return new ArrayList<FineTarget>();
        }
        // Extra targets sit at the end and are cut off by count: with five targets and two extras
        // the first three remain, and then unused ones are dropped. max(size, 0) keeps subList
        // valid when the extras outnumber the list.
        int size = all.size() - (widget.getExtraTarget() == null ? 0 : widget.getExtraTarget().size());
        return all.subList(0, Math.max(size, 0)).stream().filter(FineDimensionAndTarget::isUsed).collect(Collectors.toList());
    }

    @Override
    public String getExcelFileName() {
        // The Excel file name and the sheet name both come from getFileName(widget).
        return getFileName(widget);
    }

    @Override
    protected String getFileName() {
        return getFileName(widget);
    }
}
