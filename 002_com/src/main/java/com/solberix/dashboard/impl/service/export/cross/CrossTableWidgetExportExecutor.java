/*
 * Writes a cross table widget (row dimensions down the left, column dimensions across the top,
 * targets as value columns) into one sheet of an SXSSF workbook. A constructor calls init, which
 * keeps only used dimensions and targets, counts them and copies the widget's total flags into
 * fields. getWorkBook then calls createExcel, which stores the engine result and hands off to
 * exportData. exportData picks one of four layouts from the row and column dimension counts. With
 * both present, createTitle draws the header and the column tree recursively, each call returning
 * the next free column, then exportTableData walks the row tree, each call returning the next free
 * row. Filter and picture parts follow the data, and the engineResult field must be set before any
 * method that reads it runs.
 */
package com.solberix.dashboard.impl.service.export.cross;

import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.AbstractWidgetExportExecutor;
import com.solberix.dashboard.impl.service.export.ExcelFineTargetStyleGenerator;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.creator.api.TableCell;
import com.solberix.dashboard.impl.service.export.creator.api.TableRangeAddress;
import com.solberix.dashboard.impl.service.export.creator.api.TableRow;
import com.solberix.dashboard.impl.service.export.creator.sheet.WorkbookRowCreator;
import com.solberix.dashboard.impl.service.export.detail.BIFormatHelper;
import com.solberix.dashboard.impl.service.export.detail.ExcelCellData;
import com.solberix.dashboard.impl.service.export.table.TableWidgetExportExecutor;
import com.solberix.dashboard.impl.service.export.utils.ExcelColumnType;
import com.solberix.dashboard.utils.ResultShowUtils;
import com.solberix.foundation.api.structure.result.BICrossLeftNode;
import com.solberix.foundation.api.structure.result.BICrossNode;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Every field is filled for a single widget, by init in the constructor and by createExcel, so one
 * instance serves the export of that one widget. The inherited rowCreator and cellStyleGenerator
 * are replaced on each createExcel call.
 */
public class CrossTableWidgetExportExecutor
        extends AbstractWidgetExportExecutor<CrossTableBean, CrossTableWidget, BICrossNode> {

    private static final int NO_ROW_DIMENSION_CELL_MERGER_SIZE = 2;
    /**
     * Text written in header and value cells when no target is shown (targetSize is 0), so that
     * the header still has one cell per column slot.
     */
    private static final String TARGET_EMPTY = "--";
    /**
     * Copied from the widget in init. It gates the left and right column totals through
     * showSummaryOnLeft and showSummaryOnRight, and it picks how leaf columns are laid out in
     * handleLeafNode.
     */
    private boolean showColSum;
    //交叉表
    private CrossTableWidget widget;
    /**
     * Set only by createExcel. createTableSummaryData and the layouts without row dimensions read
     * it rather than a parameter, so they depend on createExcel having run first.
     */
    private BICrossNode engineResult;
    //度量个数（取消勾选指标）
    private int targetSize;

    /**
     * Used targets only, extra targets included. Loops read only the first targetSize entries, so
     * the extra targets are expected after the ones that produce columns.
     */
    private List<FineTarget> targets;
    /**
     * Used column dimensions in widget order. Index i holds the title for header row i, and
     * setCellData maps a node's depth back to an entry of this list.
     */
    private List<FineDimension> colDimensions;
    /**
     * Used row dimensions in widget order. Index i is both the header cell column in the title row
     * and the data column for that tree level.
     */
    private List<FineDimension> rowDimensions;
    /**
     * Cached size of rowDimensions. It is also the first column holding values to the right of the
     * row header columns.
     */
    private int rowSize;
    /**
     * Cached size of colDimensions. It is also the number of header rows above the target title
     * row.
     */
    private int colSize;
    /**
     * When true, column totals are drawn before the children of a group instead of after them. It
     * only has an effect while showSummaryOnLeft holds.
     */
    private boolean showSumOnLeft = false;
    /**
     * Enables a sub-total column group for each non-root column group. Combined with showColSum,
     * it also widens group merges to getTotalLengthWithSummary.
     */
    private boolean showChildColSum = false;
    //存在行表头时为1，用于计算合计列合并单元格的结束行
    private int cellColSize = 0;

    /**
     * The workbook must exist before init, because init builds a style generator from
     * workbook.getXSSFWorkbook().
     */
    public CrossTableWidgetExportExecutor(CrossTableWidget widget) {
        super(widget);
        initWorkbook();
        init(widget);
    }

    /**
     * Writes into the workbook the caller passes in, as changeToTableWidgetExport does for the
     * table executor. The alias checker is set before init so it is in place before any cell is
     * written.
     */
    public CrossTableWidgetExportExecutor(CrossTableWidget widget, AliasChecker aliasChecker, SXSSFWorkbook workbook) {
        super(widget);
        super.setAliasChecker(aliasChecker);
        initWorkbook(workbook);
        init(widget);
    }

    /**
     * Exports into the instance's own workbook field, not a parameter, and returns that same
     * object, so the sheet is added to whichever workbook the constructor received.
     */
    @Override
    public SXSSFWorkbook getWorkBook(BICrossNode engineResult, ExportParameter parameter) {
        createExcel(workbook, engineResult, parameter.getExportWidgetBean());
        FineExportUtils.printExportTime(cellStyleGenerator);
        return workbook;
    }

    @Override
    public String getExcelFileName() {
        return CollectionUtils.firstNotNull(widget.getValue().getName(), widget.getTableName());
    }

    /**
     * engineResult is stored first because later helpers read the field. The style generator is
     * rebuilt against the workbook passed here, so styles belong to the workbook actually written.
     * The sheet is created before the data, and the filter and picture parts are added after it.
     */
    public void createExcel(SXSSFWorkbook workBook, BICrossNode engineResult, ExportWidgetBean widgetBean) {
        this.engineResult = engineResult;
        cellStyleGenerator = new ExcelFineTargetStyleGenerator(targets, workBook.getXSSFWorkbook(), widget);
        rowCreator = getRowCreator(workBook, getSheetName(getFileName()));
        exportData(rowCreator, engineResult);
        createExportWidgetFilter(workBook, widgetBean);
        createExportWidgetPic(workBook, widgetBean);
    }


    /**
     * setWidget is called first, because both the title texts and the style generator built below
     * read the widget back from the result cover service.
     */
    private void init(CrossTableWidget widget) {
        getResultCoverService().setWidget(widget);
        this.widget = widget;
        colDimensions = getUsedDimensionList(widget.getColDimension());
        // getUsedDimensionList returns an empty or null list as given, so rowSize and colSize
        // below are taken from whatever the widget holds.
        rowDimensions = getUsedDimensionList(widget.getDimensionList());
        rowSize = rowDimensions.size();
        colSize = colDimensions.size();
        try {
            targets = widget.getTargetList().stream().filter(FineDimensionAndTarget::isUsed).collect(Collectors.toList());
        } catch (Exception e) {
            // 防空处理，targetList可能为null
            targets = new ArrayList<>();
        }
        //总共有多少指标列数据
        //注意targetSize并非代表指标表头个数，多指标表头和单指标表头都存在
        targetSize = targets.size() - widget.getExtraTarget().keySet().size();
        // 指标样式处理时会用到widget，因此加上该赋值逻辑
        cellStyleGenerator = new ExcelFineTargetStyleGenerator(targets, workbook.getXSSFWorkbook(), resultCoverService.getWidget() == null ? widget : resultCoverService.getWidget());
        // The sum flags are copied once here; later calls to the public setters change the layout
        // of the next createExcel.
        setShowColSum(widget.isShowColSum());
        setShowChildRowSum(widget.isShowChildRowSum());
        setShowChildColSum(widget.isShowChildColSum());
        setShowSumOnLeft(widget.isSummaryValueRowOnLeft());
        // 1 when row dimensions exist, because the target title row then sits one row below the
        // column header rows. It is the end row used for vertical total merges (colSize +
        // cellColSize - 1).
        cellColSize = rowSize > 0 ? 1 : 0;
    }

    /**
     * 按行列表头的情况导出数据
     *
     * @param rowCreator
     * @param engineResult
     */
    private void exportData(WorkbookRowCreator rowCreator, BICrossNode engineResult) {
        // 交叉表行列表头都存在(数据表头+指标表头)
        if (rowSize > 0 && colSize > 0) {
            // Both kinds of dimension are present. createTitle draws every header and then
            // continues into the data rows through createTopNodeData.
            createTitle(rowCreator, engineResult);
        } else if (rowSize > 0 && colSize == 0) {
            // Row dimensions only: the layout is that of a plain table, so the work is handed to
            // TableWidgetExportExecutor.
            changeToTableWidgetExport(rowCreator, engineResult);
        } else if (rowSize == 0 && colSize == 0) {
            //无行表头，代表全是指标
            if (targetSize == 0) {
                { // 无行表头,无指标列的 总计行
                    // 默认有一列。 对应编辑态展示
                    makeSureRowExist(rowCreator, 0);
                }
            } else {
                // xValues is indexed [target][column], and cl comes from the first target's array.
                // For every column i, target j writes its title in row 0 and its value in row 1 at
                // column j.
                Number[][] xValues = engineResult.getCrossLeftNode().getXValue();
                int cl = xValues[0].length;
                for (int i = 0; i < cl; i++) {
                    for (int j = 0; j < targetSize; j++) {
                        FineTarget target = targets.get(j);
                        // 指标表头
                        TableRow row = makeSureRowExist(rowCreator, 0);
                        TableCell cell = row.createCell(j);
                        String text = getResultCoverService().getTargetTitleText(target);
                        cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), 0, j);
                        // 指标值
                        if (showRowSum) {
                            // 1. rowSize = 0 rowIndex = 1
                            // 2. 预留 rowSize行列表头。
                            row = makeSureRowExist(rowCreator, 1);
                            TableCell tableCell = row.createCell(j);
                            ExcelCellData cellData;
                            // A target without authority shows "***" in General format instead of
                            // its number. The same rule is used everywhere values are written.
                            if (!target.isAuthority()) {
                                String value = "***";
                                String format = "General";
                                cellData = ExcelCellData.createCellData(value, format);
                            } else {
                                Number number = xValues[j][i];
                                DimensionSettingsBean settingsBean = cellStyleGenerator.getDimensionSettingsBean(target.getId());
                                cellData = biFormatHelper.format(number, settingsBean);
                            }
                            setCellData(cellData, 1, j, ExcelColumnType.HEAD.getValue(), tableCell.getCell());
                        }
                    }
                }
            }
        } else {
            //无行表头，只有列表头的情况
            exportNoRowDimensionCrossTable(rowCreator);
        }
    }

    /**
     * 列表头不存在
     * 交叉表下表字段已经转换为当成表，导出需要转换为 - 普通表的导出。
     */
    private void changeToTableWidgetExport(WorkbookRowCreator rowCreator, BICrossNode engineResult) {
        // The table executor is built on a TableWidget copy but shares this alias checker and
        // workbook, so its rows land in the same sheet through the given rowCreator. Its result
        // cover service is pointed back at the cross widget, and it receives the used row
        // dimensions, the targets minus extras and the left node cast to a group node.
        TableWidgetExportExecutor tableWidgetExportExecutor = new TableWidgetExportExecutor(transToTableWidget(widget), aliasChecker, workbook);
        tableWidgetExportExecutor.getResultCoverService().setWidget(widget);
        tableWidgetExportExecutor.setShowRowSum(showRowSum);
        tableWidgetExportExecutor.setShowSumOnTop(isShowSumOnTop());
        tableWidgetExportExecutor.createSheetExcel(rowCreator, rowDimensions, removeExtraTarget(), (BIGroupNode) engineResult.getCrossLeftNode());
    }

    /**
     * Copies the row dimension list, settings, full target list and names. Column dimensions are
     * not copied, which matches the case where none are used.
     */
    private TableWidget transToTableWidget(CrossTableWidget widget) {
        TableWidget tableWidget = new TableWidget();
        tableWidget.setDimensions(widget.getDimensionList());
        tableWidget.setWidgetSetting(widget.getWidgetSettings());
        tableWidget.setTargets(widget.getTargetList());
        tableWidget.setTableName(widget.getTableName());
        tableWidget.setWidgetName(widget.getWidgetName());
        return tableWidget;
    }

    /**
     * Keeps targets whose id is not a key of the widget's extra target map, in their original
     * order.
     */
    private List<FineTarget> removeExtraTarget() {
        return targets.stream().filter(x -> !widget.getExtraTarget().containsKey(x.getId())).collect(Collectors.toList());
    }

    /**
     * Keeps only dimensions marked used. A null or empty list is returned unchanged instead of a
     * new list.
     */
    private List<FineDimension> getUsedDimensionList(List<FineDimension> fineDimensions) {
        if (CollectionUtils.isNotEmpty(fineDimensions)) {
            return fineDimensions.stream().filter(FineDimensionAndTarget::isUsed).collect(Collectors.toList());
        }
        return fineDimensions;
    }

    /**
     * 创建表头
     */
    public void createTitle(WorkbookRowCreator rowCreator, BICrossNode engineResult) {
        // Row of the next column dimension title. It always equals i, so column dimension i goes
        // in row i, column 0.
        int index = 0;
        // 只有当rowSize > 1的时候才存在需要合并的情况.
        boolean shouldMergedRow = rowSize > 1;
        getResultCoverService().setWidget(widget);
        for (int i = 0; i < colSize; i++) {
            FineDimension dimension = colDimensions.get(i);
            String text = getResultCoverService().getDimensionTitleText(dimension);
            // 合并单元格
            if (shouldMergedRow) {
                // Merges row i across columns 0 to rowSize - 1, so each column dimension title
                // spans the row header columns. With rowSize 3 that is columns 0 to 2.
                TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(i, i, 0, rowSize - 1);
                rowCreator.addMergedRegion(cellRangeAddress);
            }
            TableRow row = rowCreator.createRow(index);
            TableCell cell = row.createCell(0);
            cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), index, 0);
            index++;
        }
        //添加行表头
        TableRow row = rowCreator.createRow(colSize);
        for (int i = 0; i < rowSize; i++) {
            FineDimension dimension = rowDimensions.get(i);
            TableCell cell = row.createCell(i);
            String text = getResultCoverService().getDimensionTitleText(dimension);
            cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), colSize, i);
        }

        if (colSize == 0 && targetSize > 0) {
            // rowSize = 0则没有 行表头。
            createTargetTitle(rowCreator, colSize, rowSize);
        }
        // 列表头数据从行表头之后的列开始
        int colIndex = rowSize;
        BIGroupNode top = engineResult.getTop();
        createTopNodeData(top, colIndex, rowCreator, engineResult);
    }

    /**
     * 列表头指标
     *
     * @param top
     * @param colIndex
     * @param rowCreator
     * @param engineResult
     */
    private void createTopNodeData(BIGroupNode top, int colIndex, WorkbookRowCreator rowCreator, BICrossNode engineResult) {
        // 构建树列数据
        createTitleTableData(top, 0, colIndex, rowCreator);
        //构建行数据
        //从列表头最后一行下一行开始构建
        int rowIndex = colSize + 1;
        BICrossLeftNode leftNode = engineResult.getCrossLeftNode();
        // The left tree starts at column 0, and its root takes no column.
        exportTableData(rowCreator, rowIndex, 0, leftNode);
    }

    // BIGroupNode记录了列的层级关系(BIGroupNode经过转换后)
    private int createTitleTableData(BIGroupNode node, int rowIndex, int colIndex, WorkbookRowCreator rowCreator) {
        int childLen = node.getChildLength();
        int currentRowIndex = rowIndex;
        int currentColIndex = colIndex;
        if (childLen > 0) {
            if (isNotRootNode(node)) {
                if (showSummaryOnLeft()) {
                    // Left totals are written before the node's own cell, so the group cell starts
                    // after them.
                    currentColIndex = createLeftColSummary(currentRowIndex, currentColIndex, node, rowCreator, cellColSize);
                }

                // Width in columns of this group. The node's total length (with summaries when
                // both column sum flags are on) is multiplied by targetSize, or reduced by one
                // when there are no targets. With total length 3 and 2 targets the group cell
                // merges 6 columns, from currentColIndex to currentColIndex + 5.
                int nl = showColSum() && isShowChildColSum() ? node.getTotalLengthWithSummary() : node.getTotalLength();
                nl = targetSize == 0 ? nl - 1 : nl * targetSize;
                if (nl > 1) {
                    // 按照子节点总计长度合并列
                    TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(currentRowIndex, currentRowIndex,
                            currentColIndex, currentColIndex + nl - 1);
                    rowCreator.addMergedRegion(cellRangeAddress);
                }
                // getRow relies on rows 0 to colSize having been created by createTitle before the
                // walk starts.
                TableRow row = rowCreator.getRow(currentRowIndex);
                TableCell cell = row.createCell(currentColIndex);
                setCellData(node, currentColIndex, currentRowIndex, cell, colDimensions, ExcelColumnType.HEAD.getValue());
            }
            for (int i = 0; i < childLen; i++) {
                BIGroupNode childNode = node.getChild(i);
                // The root is not drawn, so its children start on the same row instead of one row
                // down.
                if (isRootNode(node)) { // 为顶部节点确保列头起始位置正确
                    currentColIndex = createTitleTableData(childNode, currentRowIndex, currentColIndex, rowCreator);
                } else {
                    currentColIndex = createTitleTableData(childNode, currentRowIndex + 1, currentColIndex, rowCreator);
                }
            }
            // Right-side totals are appended only after all children have advanced currentColIndex
            // past their columns.
            if (showSummaryOnRight()) {
                currentColIndex = createTitleSummaryRow(currentRowIndex, currentColIndex, node, rowCreator);
            }
        } else {
            // A childless root means the column tree is empty. handleRootNode draws the grand
            // total header, and the column index is returned unchanged.
            if (node.isRoot()) {
                handleRootNode(rowCreator, currentRowIndex, currentColIndex);
            } else {
                currentColIndex = handleLeafNode(node, rowCreator, currentRowIndex, currentColIndex);
            }
        }
        return currentColIndex;
    }

    private boolean showColSum() {
        return showColSum;
    }

    /**
     * Returns the next free column after the leaf. Without column sums, the leaf value is merged
     * over targetSize columns, its target titles go one row below, and the result is
     * currentColIndex + targetSize (or + 1 when there are no targets).
     */
    private int handleLeafNode(BIGroupNode node, WorkbookRowCreator rowCreator, int currentRowIndex, int currentColIndex) {
        if (showColSum()) {
            if (showSummaryOnLeft()) {
                return createLeafOnLeftColSum(node, rowCreator, currentRowIndex, currentColIndex);
            } else {
                return createLeafOneRightColSum(node, rowCreator, currentRowIndex, currentColIndex);
            }
        } else {
            CreateAndMergeNode(node, rowCreator, currentRowIndex, currentColIndex);
            currentRowIndex++;
            currentColIndex = createTargetTitle(rowCreator, currentRowIndex, currentColIndex);
            return currentColIndex;
        }
    }

    /**
     * Writes the leaf and its target titles. A leaf that is the last child of a non-root parent
     * also gets that parent's sub-total column group directly after it.
     */
    private int createLeafOneRightColSum(BIGroupNode node, WorkbookRowCreator rowCreator, int currentRowIndex, int currentColIndex) {
        TableRow row = rowCreator.getRow(currentRowIndex);
        TableCell cell = row.createCell(currentColIndex);
        setCellData(node, currentColIndex, currentRowIndex, cell, colDimensions, ExcelColumnType.HEAD.getValue());
        // The merge is made only when targetSize is above 1; a single target needs no merged
        // region.
        if (currentColIndex + targetSize - 1 > currentColIndex) {
            TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(currentRowIndex, currentRowIndex, currentColIndex, currentColIndex + targetSize - 1);
            rowCreator.addMergedRegion(cellRangeAddress);
        }

        if (isShowChildColSum()) {
            // The last child is found by comparing data values, not node identity, so a sibling
            // with equal data also counts as the last child.
            BIGroupNode lastChild = node.getParent().getLastChild();
            //最后一个子节点之后追加子合计列
            if (!node.getParent().isRoot() && CompareUtils.isEqual(lastChild.getData(), node.getData())
                    && ResultShowUtils.needShowTotal(node.getParent().getChildLength())) {
                int index = currentColIndex;

                if (targetSize > 0) {
                    // With 2 targets and the leaf at column 5, the leaf titles take columns 5 and
                    // 6, the sub-total titles take 7 and 8, and 9 is returned. Without targets
                    // only one column is skipped.
                    index = createColSum(rowCreator, currentColIndex, cellColSize, node);
                } else {
                    index++;
                }
                currentRowIndex++;
                createTargetTitle(rowCreator, currentRowIndex, currentColIndex);
                return index;
            }
        }
        currentRowIndex++;
        currentColIndex = createTargetTitle(rowCreator, currentRowIndex, currentColIndex);
        return currentColIndex;
    }

    /**
     * Mirror of the right-side case: when the leaf is the first child and its parent needs a
     * total, the total titles come first. Each of them is merged down from the current row to the
     * target title row, and the leaf is then drawn after them.
     */
    private int createLeafOnLeftColSum(BIGroupNode node, WorkbookRowCreator rowCreator, int currentRowIndex, int currentColIndex) {

        // Top-level leaves take the grand total even when child column sums are off. Deeper leaves
        // need showChildColSum.
        if (node.getParent().isRoot() || isShowChildColSum()) {
            BIGroupNode compareNode = node.getParent().getFirstChild();
            if (ResultShowUtils.needShowTotal(node.getParent().getChildLength())
                    && CompareUtils.isEqual(compareNode.getData(), node.getData())) {
                // 当前是第一个节点
                createColSumTargetTitle(rowCreator, currentRowIndex, currentColIndex);
                // The last header row. With colSize 2 and row dimensions present (cellColSize 1)
                // it is row 2, the row holding the target titles.
                int endRowIndex = colDimensions.size() + cellColSize - 1;
                for (int i = 0; i < targetSize; i++) {
                    TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(currentRowIndex, endRowIndex,
                            currentColIndex + i, currentColIndex + i);
                    rowCreator.addMergedRegion(cellRangeAddress);
                }
                currentColIndex += targetSize;
            }
        }
        CreateAndMergeNode(node, rowCreator, currentRowIndex, currentColIndex);
        currentRowIndex++;
        currentColIndex = createTargetTitle(rowCreator, currentRowIndex, currentColIndex);
        return currentColIndex;
    }

    private void CreateAndMergeNode(BIGroupNode node, WorkbookRowCreator rowCreator, int currentRowIndex, int currentColIndex) {
        TableRow row = rowCreator.getRow(currentRowIndex);
        TableCell cell = row.createCell(currentColIndex);
        setCellData(node, currentColIndex, currentRowIndex, cell, colDimensions, ExcelColumnType.HEAD.getValue());
        if (currentColIndex + targetSize - 1 > currentColIndex) {
            TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(currentRowIndex, currentRowIndex, currentColIndex, currentColIndex + targetSize - 1);
            rowCreator.addMergedRegion(cellRangeAddress);
        }
    }

    /**
     * Places a sub-total group just after the leaf's own targetSize columns. Each of its columns
     * is merged vertically from the parent's level down to the target title row, and the column
     * after both groups is returned.
     */
    private int createColSum(WorkbookRowCreator rowCreator, int currentColIndex, int cellColSize, BIGroupNode childNode) {
        int colIndex = currentColIndex + targetSize;
        // With colSize 2, cellColSize 1 and a leaf of depth 1, the start row is 1 and the end row
        // is 2, so each sub-total title covers two rows.
        int startRowIndex = colDimensions.size() + cellColSize - childNode.getDeep() - 1;
        int endRowIndex = colDimensions.size() + cellColSize - 1;

        createColSumTargetTitle(rowCreator, startRowIndex, colIndex);

        for (int i = 0; i < targetSize; i++) {
            TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(startRowIndex, endRowIndex,
                    colIndex, colIndex);
            rowCreator.addMergedRegion(cellRangeAddress);
            colIndex++;
        }
        return currentColIndex + 2 * targetSize;
    }

    /**
     * Empty column tree with targets: total titles from column rowDimensions.size() in the current
     * row, each merged down through row colSize. The dimension titles are rewritten and the
     * summary label is put in row colSize + 1.
     */
    private void handleRootNode(WorkbookRowCreator rowCreator, int currentRowIndex, int currentColIndex) {
        if (targetSize > 0) {
            createSpecialTargetTitle(rowCreator, currentRowIndex, rowDimensions.size());
            for (int i = 0; i < targetSize; i++) {
                TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(0, colDimensions.size(),
                        currentColIndex + i, currentColIndex + i);
                rowCreator.addMergedRegion(cellRangeAddress);
            }
            for (int i = 0; i < colDimensions.size(); i++) {
                TableRow row = rowCreator.createRow(i);
                FineDimension dimension = colDimensions.get(i);
                String text = getResultCoverService().getDimensionTitleText(dimension);
                TableCell cell = row.createCell(0);
                cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), i, 0);
            }
            TableRow row = rowCreator.createRow(colDimensions.size());
            for (int i = 0; i < rowDimensions.size(); i++) {
                FineDimension dimension = rowDimensions.get(i);
                String text = getResultCoverService().getDimensionTitleText(dimension);
                TableCell cell = row.createCell(i);
                cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), colDimensions.size(), i);
            }

            row = rowCreator.createRow(colDimensions.size() + 1);
            TableCell cell = row.createCell(0);
            String text = getSummaryText();
            cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), rowSize, 0);
        }
    }

    /**
     * The root gets the grand total titles. A non-root node gets a sub-total group only if it is
     * the last child (by data) of a non-root parent that needs a total while child column sums are
     * on; otherwise no column is used.
     */
    private int createTitleSummaryRow(int currentRowIndex, int currentColIndex, BIGroupNode node, WorkbookRowCreator rowCreator) {
        if (isRootNode(node)) {
            return createRootNodeTargetTitle(currentRowIndex, currentColIndex, node, rowCreator);
        }
        if (isShowChildColSum()) {
            BIGroupNode compareNode = node.getParent().getLastChild();
            if (!node.getParent().isRoot()
                    && CompareUtils.isEqual(compareNode.getData(), node.getData())
                    && ResultShowUtils.needShowTotal(node.getParent().getChildLength())) {
                return getColSumIndex(currentRowIndex, currentColIndex, rowCreator, cellColSize);
            }
        }
        return currentColIndex;
    }

    /**
     * For an inner group that is the first child (by data) of a parent needing a total, writes the
     * total titles at the current position and merges each one down to the target title row.
     * Returns the column after them, or the same column if no total applies.
     */
    private int createLeftColSummary(int currentRowIndex, int currentColIndex, BIGroupNode node, WorkbookRowCreator rowCreator, int cellColSize) {
        if (isShowChildColSum() || node.getParent().isRoot()) {
            BIGroupNode compareNode = node.getParent().getFirstChild();
            if (ResultShowUtils.needShowTotal(node.getParent().getChildLength())
                    && CompareUtils.isEqual(compareNode.getData(), node.getData())) {
                createColSumTargetTitle(rowCreator, currentRowIndex, currentColIndex);
                int endRowIndex = colDimensions.size() + cellColSize - 1;
                for (int i = 0; i < targetSize; i++) {
                    TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(currentRowIndex, endRowIndex,
                            currentColIndex + i, currentColIndex + i);
                    rowCreator.addMergedRegion(cellRangeAddress);
                }
                return currentColIndex + targetSize;
            }
        }

        return currentColIndex;
    }


    /**
     * Writes the sub-total titles at the current row and merges each one down to the last header
     * row. No merge is made when the current row already is that row, since it would cover a
     * single cell. Returns currentColIndex + targetSize.
     */
    private int getColSumIndex(int currentRowIndex, int currentColIndex, WorkbookRowCreator rowCreator, int cellColSize) {
        int startColIndex = currentColIndex;
        createColSumTargetTitle(rowCreator, currentRowIndex, startColIndex);
        int colIndex = currentColIndex + targetSize;
        int endRowIndex = colDimensions.size() + cellColSize - 1;
        if (currentRowIndex != endRowIndex) {
            for (int i = 0; i < targetSize; i++) {
                TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(currentRowIndex, endRowIndex,
                        startColIndex + i, startColIndex + i);
                rowCreator.addMergedRegion(cellRangeAddress);
            }
        }
        return colIndex;

    }

    /**
     * Grand total titles appended after all top-level columns. Only when the top has enough
     * children for needShowTotal and column sums are on, each is merged from row 0 through row
     * colSize.
     */
    private int createRootNodeTargetTitle(int currentRow, int currentCol, BIGroupNode root, WorkbookRowCreator rowCreator) {
        int cellRowSize = colSize + 1;
        int topChildSize = root.getChildLength();
        if (ResultShowUtils.needShowTotal(topChildSize) && isShowColSum()) {
            for (int i = 0; i < targetSize; i++) {
                // cellRowSize is colSize + 1, so with any column dimension the merge covers at
                // least two rows.
                if (cellRowSize > 1) {
                    // 表头最上面一行需要合并单元格
                    TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(0, colSize, currentCol, currentCol);
                    rowCreator.addMergedRegion(cellRangeAddress);
                }
                FineTarget target = targets.get(i);
                TableRow row = rowCreator.getRow(0);
                TableCell cell = row.createCell(currentCol);
                String text = getResultCoverService().getColSumTargetTitleText(target);
                cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), 0, currentCol++);
            }
        }
        return currentCol;
    }

    /**
     * Same cell writing as createColSumTargetTitle. It returns the column after the last title, or
     * after the single "--" cell when there are no targets.
     */
    private int createSpecialTargetTitle(WorkbookRowCreator rowCreator, int currentRow, int currentCol) {
        TableRow row = rowCreator.getRow(currentRow);
        if (targetSize > 0) {
            for (int i = 0; i < targetSize; i++) {
                FineTarget target = targets.get(i);
                TableCell cell = row.createCell(currentCol);
                String text = getResultCoverService().getColSumTargetTitleText(target);
                cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), currentRow, currentCol++);
            }
        } else {
            TableCell cell = row.createCell(currentCol);
            cellStyleGenerator.setCell(cell.getCell(), TARGET_EMPTY, ExcelColumnType.HEAD.getValue(), currentRow, currentCol++);
        }
        return currentCol;
    }

    /**
     * Writes plain target titles in one row, one per column, and returns the next column. With no
     * targets a single "--" cell keeps the leaf one column wide.
     */
    private int createTargetTitle(WorkbookRowCreator rowCreator, int currentRow, int currentCol) {
        TableRow row = rowCreator.getRow(currentRow);
        if (targetSize > 0) {
            for (int i = 0; i < targetSize; i++) {
                FineTarget target = targets.get(i);
                TableCell cell = row.createCell(currentCol);
                String text = getResultCoverService().getTargetTitleText(target);
                cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), currentRow, currentCol++);
            }
        } else {
            TableCell cell = row.createCell(currentCol);
            cellStyleGenerator.setCell(cell.getCell(), TARGET_EMPTY, ExcelColumnType.HEAD.getValue(), currentRow, currentCol++);
        }
        return currentCol;
    }

    /**
     * Like createTargetTitle, but the text comes from getColSumTargetTitleText, which gives the
     * total columns their own titles.
     */
    private int createColSumTargetTitle(WorkbookRowCreator rowCreator, int currentRow, int currentCol) {
        TableRow row = rowCreator.getRow(currentRow);
        if (targetSize > 0) {
            for (int i = 0; i < targetSize; i++) {
                FineTarget target = targets.get(i);
                TableCell cell = row.createCell(currentCol);
                String text = getResultCoverService().getColSumTargetTitleText(target);
                cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), currentRow, currentCol++);
            }
        } else {
            TableCell cell = row.createCell(currentCol);
            cellStyleGenerator.setCell(cell.getCell(), TARGET_EMPTY, ExcelColumnType.HEAD.getValue(), currentRow, currentCol++);
        }
        return currentCol;
    }

    // 构建行数据
    public int exportTableData(WorkbookRowCreator rowCreator, int rowIndex, int colIndex, BICrossLeftNode node) {
        int currentRowIndex = rowIndex;
        int currentColIndex = colIndex;
        int childLen = node.getChildLength();
        if (childLen > 0) {
            // 当前节点的维度值
            if (isNotLeftRoot(node)) {
                TableRow row = rowCreator.createRow(rowIndex);
                TableCell cell = row.createCell(currentColIndex);
                setCellData((BIGroupNode) node, currentColIndex, rowIndex, cell, rowDimensions, rowIndex);
            }
            // Totals on top take rows before the children, so currentRowIndex moves past them
            // first.
            if (showSummaryOnTop(targetSize, childLen)) {
                currentRowIndex = createSummary(rowCreator, colIndex, node, currentRowIndex, currentColIndex);
            }

            for (int i = 0; i < childLen; i++) {
                // 子节点
                BICrossLeftNode childNode = node.getChild(i);
                // In list form, every row repeats its ancestors' values to its left. The first
                // column written is the one for the child's level.
                if (isListForm()) {
                    createParentCell(rowCreator, rowDimensions, currentRowIndex,
                            rowDimensions.size() - childNode.getDeep(),
                            (BIGroupNode) childNode, currentRowIndex);
                }
                if (isNotLeftRoot(node)) {
                    currentRowIndex = exportTableData(rowCreator, currentRowIndex, colIndex + 1, childNode);
                } else {
                    // 根节点不占列，子节点采用同层
                    currentRowIndex = exportTableData(rowCreator, currentRowIndex, colIndex, childNode);
                }
            }
            // A bottom total reuses currentRowIndex; the row count returned by createSummary is
            // dropped, and only a missing child row sum steps back.
            if (showSummaryOnBottom(targetSize, childLen)) {
                createSummary(rowCreator, colIndex, node, currentRowIndex, currentColIndex);
                if (!isShowChildRowSum()) {
                    // 非子节点展示合计
                    currentRowIndex--;
                }
            } else {// 无合计
                // Steps back to the last row used so that the merge below and the final + 1 line
                // up. Node at row 4 with leaves in rows 4 to 6: the loop ends at 7, this makes 6,
                // rows 4 to 6 are merged, and 7 is returned.
                currentRowIndex--;
            }

            if (!listForm) {
                // 合并节点
                int rowSize = currentRowIndex - rowIndex;
                if (rowSize > 0 && isNotLeftRoot(node)) {
                    TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(rowIndex, currentRowIndex, currentColIndex, currentColIndex);
                    rowCreator.addMergedRegion(cellRangeAddress);
                }
            }
        } else if (node.isRoot() && (node.getTotalLength() == 1)) {
            //当树行没有数据的时候，合计行和指标行都要渲染
            boolean resultNull = Arrays.stream(node.getSummaryValue()).allMatch(Objects::isNull);
            TableRow row = rowCreator.createRow(currentRowIndex);
            if (resultNull) {
                for (int i = 1; i < targetSize + rowSize; i++) {
                    // 无赋值以样式和null值占位
                    TableCell cell = row.createCell(i);
                    cellStyleGenerator.setCell(cell.getCell(), null, ExcelColumnType.HEAD.getValue(), currentRowIndex, i);
                }
                return currentRowIndex + 1;
            }
            createTableSummaryData(rowCreator, node.getXValue(), rowIndex, currentColIndex + 1, ExcelColumnType.HEAD.getValue());
        } else {
            // 叶子节点
            handleTargetResult(rowCreator, rowIndex, node, currentRowIndex, currentColIndex);
        }
        return currentRowIndex + 1;
    }

    /**
     * Writes a total row at currentRowIndex and returns the row after it, or the same row when
     * nothing was written (non-root node while child row sums are off).
     */
    private int createSummary(WorkbookRowCreator rowCreator, int colIndex, BICrossLeftNode node, int currentRowIndex, int currentColIndex) {
        if (listForm) {
            // 新增合计
            createParentCell(rowCreator, rowDimensions, currentRowIndex, currentColIndex, (BIGroupNode) node, ExcelColumnType.SUM.getValue());
        }
        String text = getSummaryText();
        if (node.isRoot()) {
            // 根节点总计
            if (rowSize - colIndex > 1) {
                // 不为首列合并单元格
                TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(currentRowIndex, currentRowIndex, colIndex, rowSize - 1);
                rowCreator.addMergedRegion(cellRangeAddress);
            }
            TableRow row = rowCreator.createRow(currentRowIndex);
            TableCell cell = row.createCell(currentColIndex);
            cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), currentRowIndex, currentColIndex);
            createTableSummaryData(rowCreator, node.getXValue(), currentRowIndex++, rowSize, ExcelColumnType.HEAD.getValue());
        } else {
            // 需要展示子节点合计
            if (rowSize - colIndex > 2 && isNotLeftRoot(node) && isShowChildRowSum()) {
                TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(currentRowIndex, currentRowIndex, colIndex + 1, rowSize - 1);
                rowCreator.addMergedRegion(cellRangeAddress);
            }
            if (showChildRowSum) {
                //子节点合计展示条件
                TableRow row = rowCreator.createRow(currentRowIndex);
                TableCell cell = row.createCell(currentColIndex + 1);
                cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.SUM.getValue(), currentRowIndex, currentColIndex + 1);
                createTableSummaryData(rowCreator, node.getXValue(), currentRowIndex++, rowSize, ExcelColumnType.SUM.getValue());
            }
        }
        return currentRowIndex;
    }

    /**
     * Writes the child's value at currentColumnIndex and then moves one column left for each step
     * up to a parent. Starting at column 2, the child goes in column 2, its parent in 1 and the
     * grandparent in 0. A node without a parent writes nothing.
     */
    private void createParentCell(WorkbookRowCreator rowCreator, List<FineDimension> dimensions,
                                  int currentRowIndex,
                                  int currentColumnIndex, BIGroupNode child, int type) {
        int col = currentColumnIndex;
        TableRow row = rowCreator.createRow(currentRowIndex);
        if (child.getParent() != null) {
            BIGroupNode parent = child;
            // listForm 错层嵌套放置
            while (col >= 0) {
                TableCell cell = row.createCell(col);
                FineDimension dimension = dimensions.get(col);
                Object value = getAuthorityCellValue(parent, dimension);
                ExcelCellData cellData = biFormatHelper.format(value, (FineDimensionAndTarget) dimension);
                setCellData(cellData, currentRowIndex, col--, type, cell.getCell());
                // 父节点
                parent = parent.getParent();
            }
        }
    }

    /**
     * A leaf row: the leaf's dimension value at currentColIndex, and the target values from the
     * next column on.
     */
    private void handleTargetResult(WorkbookRowCreator rowCreator, int rowIndex, BICrossLeftNode node, int currentRowIndex, int currentColIndex) {
        // 非指标行树&非合计行
        TableRow row = rowCreator.createRow(currentRowIndex);
        TableCell cell = row.createCell(currentColIndex);
        setCellData((BIGroupNode) node, currentColIndex, currentRowIndex, cell, rowDimensions, currentRowIndex);
        createTableSummaryData(rowCreator, node.getXValue(), rowIndex, currentColIndex + 1, rowIndex);
    }

    private boolean isNotLeftRoot(BICrossLeftNode node) {
        return !node.isRoot();
    }

    //xValues按[指标][列]存储
    private void createTableSummaryData(WorkbookRowCreator rowCreator, Number[][] xValues, int rowIndex, int colIndex, int type) {
        TableRow row = rowCreator.getRow(rowIndex);
        if (targetSize > 0) {
            int cl = xValues[0].length;
            for (int i = 0; i < cl; i++) {
                for (int j = 0; j < targetSize; j++) {
                    FineTarget target = targets.get(j);
                    TableCell cell = row.createCell(colIndex);
                    ExcelCellData cellData;
                    if (!target.isAuthority()) {
                        String value = "***";
                        String format = "General";
                        cellData = ExcelCellData.createCellData(value, format);
                    } else {
                        Number number = xValues[j][i];
                        DimensionSettingsBean settingsBean = cellStyleGenerator.getDimensionSettingsBean(target.getId());
                        cellData = biFormatHelper.format(number, settingsBean);
                    }
                    setCellData(cellData, rowIndex, colIndex++, type, cell.getCell());
                }
            }
        } else {
            // Without targets, one "--" cell is written for each unit of the top node's total
            // length, so value rows keep the header's width.
            int tl = engineResult.getTop().getTotalLength();
            for (int i = 0; i < tl; i++) {
                TableCell cell = row.createCell(colIndex);
                cellStyleGenerator.setCell(cell.getCell(), TARGET_EMPTY, type, rowIndex, colIndex++);
            }
        }
    }

    /**
     * Without row dimensions, the targets run down the rows: column dimension titles sit in column
     * 0 and the column tree starts at column 1. With no targets the tree starts at column 0, and
     * only the header rows are reserved.
     */
    private void exportNoRowDimensionCrossTable(WorkbookRowCreator rowCreator) {
        int currentRowIndex = 0;
        int currentColIndex = 0;
        if (targetSize > 0) {
            for (int i = 0; i < colSize; i++) {
                FineDimension dimension = colDimensions.get(i);
                TableRow row = rowCreator.createRow(currentRowIndex);
                TableCell cell = row.createCell(currentColIndex);
                Object value = getResultCoverService().getDimensionTitleText(dimension);
                ExcelCellData cellData = biFormatHelper.format(value, (FineDimensionAndTarget) dimension);
                setCellData(cellData, currentRowIndex++, currentColIndex, ExcelColumnType.HEAD.getValue(), cell.getCell());
            }
            currentColIndex++;
        } else {
            // 无指标时只预留列表头所在的行
            for (int i = 0; i < colSize; i++) {
                rowCreator.createRow(i);
            }
        }
        // The tree walk restarts at row 0, next to the titles written above, and the target rows
        // start at row colSize.
        currentRowIndex = 0;
        exportNoRowDimensionTableData(rowCreator, engineResult.getTop(), currentRowIndex, currentColIndex);
        exportNoRowDimensionTargetData(colSize, rowCreator);
    }

    /**
     * One row per target from row colSize down: the title in column 0 and numbers[i] from column 1
     * on. Nothing is written when the top has no children and column sums are off.
     */
    private void exportNoRowDimensionTargetData(int row, WorkbookRowCreator rowCreator) {
        //当节点和合计行都没有的时候不渲染
        if (engineResult.getTop().getChildLength() != 0 || showColSum()) {
            if (targetSize > 0) {
                BICrossLeftNode crossLeftNode = engineResult.getCrossLeftNode();
                Number[][] numbers = crossLeftNode.getXValue();
                for (int i = 0; i < targetSize; i++) {
                    int rowIndex = row + i;
                    TableRow tableRow = makeSureRowExist(rowCreator, rowIndex);
                    FineTarget target = targets.get(i);
                    exportNoRowDimensionTargetTitle(tableRow, target, rowIndex);
                    Number[] values = numbers[i];
                    for (int j = 0; j < values.length; j++) {
                        int col = j + 1;
                        TableCell cell = tableRow.createCell(col);
                        ExcelCellData cellData;
                        if (!target.isAuthority()) {
                            String value = "***";
                            String format = "General";
                            cellData = ExcelCellData.createCellData(value, format);
                        } else {
                            Number number = values[j];
                            DimensionSettingsBean settingsBean = cellStyleGenerator.getDimensionSettingsBean(target.getId());
                            cellData = biFormatHelper.format(number, settingsBean);
                        }
                        setCellData(cellData, rowIndex, col, rowIndex, cell.getCell());
                    }
                }
            } else {
                //关闭全部指标渲染，只会渲染合计，不会有明细
                TableRow tableRow = makeSureRowExist(rowCreator, row);
                // Without targets, a single row of "--" cells is written, as wide as the top
                // node's total length, starting at column 0.
                for (int i = 0; i < engineResult.getTop().getTotalLength(); i++) {
                    TableCell cell = tableRow.createCell(i);
                    cellStyleGenerator.setCell(cell.getCell(), TARGET_EMPTY, ExcelColumnType.HEAD.getValue(), row, i);
                }
            }
        }
    }

    private void exportNoRowDimensionTargetTitle(TableRow tableRow, FineTarget target, int rowIndex) {
        TableCell cell = tableRow.createCell(0);
        Object value = getResultCoverService().getTargetTitleText(target);
        ExcelCellData cellData = biFormatHelper.format(value);
        setCellData(cellData, rowIndex, 0, rowIndex, cell.getCell());
    }

    /**
     * @param rowCreator
     * @param node
     * @param rowIndex   行0开始
     * @param colIndex   列0开始
     * @return
     */
    private int exportNoRowDimensionTableData(WorkbookRowCreator rowCreator, BIGroupNode node, int rowIndex, int colIndex) {
        int currentRowIndex = rowIndex;
        int currentColIndex = colIndex;
        int childNodeLen = node.getChildLength();
        if (childNodeLen > 0) {
            if (isNotRootNode(node)) {
                if (showSummaryOnLeft()) {
                    currentColIndex = createLeftSummaryRow(currentRowIndex, currentColIndex, node, rowCreator);
                }
                // No multiplication by targetSize here; a group with total length 3 merges 3
                // columns.
                int nl = showColSum() && isShowChildColSum() ? node.getTotalLengthWithSummary() : node.getTotalLength();
                if (nl > 1) {
                    TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(currentRowIndex, currentRowIndex,
                            currentColIndex, currentColIndex + nl - 1);
                    rowCreator.addMergedRegion(cellRangeAddress);
                }
                TableRow row = makeSureRowExist(rowCreator, currentRowIndex);
                TableCell cell = row.createCell(currentColIndex);
                setCellData(node, currentColIndex, currentRowIndex, cell, colDimensions, ExcelColumnType.HEAD.getValue());
            }
            for (int i = 0; i < childNodeLen; i++) {
                BIGroupNode childNode = node.getChild(i);
                if (isNotRootNode(node)) {
                    currentColIndex = exportNoRowDimensionTableData(rowCreator, childNode, currentRowIndex + 1, currentColIndex);
                } else {
                    //top层不缩进
                    currentColIndex = exportNoRowDimensionTableData(rowCreator, childNode, currentRowIndex, currentColIndex);
                }
            }
            if (showSummaryOnRight()) {
                currentColIndex = createRightSummaryRow(currentRowIndex, currentColIndex, node, rowCreator);
            }

        } else {
            // The top has no children at all, so only a total header is drawn. It is merged down
            // over colSize rows when there is more than one column dimension.
            if (engineResult.getTop().getChildLength() == 0) {
                if (showColSum()) {
                    String text = getSummaryText();
                    TableRow row = makeSureRowExist(rowCreator, currentRowIndex);
                    TableCell cell = row.createCell(currentColIndex);
                    cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), currentRowIndex, currentColIndex);
                    if (colSize > 1) {
                        TableRangeAddress cellRangeAddress = rowCreator.createMergedRegion(currentRowIndex, currentRowIndex + colSize - 1, colIndex, currentColIndex);
                        rowCreator.addMergedRegion(cellRangeAddress);
                    }
                }
            } else {
                TableRow row = makeSureRowExist(rowCreator, currentRowIndex);
                //当左边展示合计的时候
                if (showSummaryOnLeft() && isShowChildColSum()
                        && ResultShowUtils.needShowTotal(node.getParent().getChildLength())
                        && CompareUtils.isEqual(node.getParent().getFirstChild().getData(), node.getData())) {
                    TableCell cell = row.createCell(currentColIndex);
                    String text = InterProviderFactory.getProvider().getLocText("BI-Design_Total");
                    cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), currentRowIndex, currentColIndex);
                    currentColIndex++;
                }
                row = makeSureRowExist(rowCreator, currentRowIndex);

                TableCell cell = row.createCell(currentColIndex);
                // The row index equals the tree level, because the top's children start at row 0,
                // so it also selects this leaf's column dimension.
                FineDimension dimension = colDimensions.get(currentRowIndex);
                cellStyleGenerator.setCell(cell.getCell(), getAuthorityCellValue(node, dimension), ExcelColumnType.HEAD.getValue(), currentRowIndex, currentColIndex);

                // A right-hand sub-total label is placed after the last child (by data) of a
                // parent that needs a total. The final increment then moves past it.
                if (showSummaryOnRight() && isShowChildColSum()
                        && ResultShowUtils.needShowTotal(node.getParent().getChildLength())
                        && CompareUtils.isEqual(node.getParent().getLastChild().getData(), node.getData())) {
                    currentColIndex++;
                    cell = row.createCell(currentColIndex);
                    String text = InterProviderFactory.getProvider().getLocText("BI-Design_Total");
                    cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), currentRowIndex, currentColIndex);
                }
                currentColIndex++;
            }
            currentRowIndex++;
        }
        return currentColIndex;
    }


    /**
     * Picks the dimension for a node's level as size minus depth. With 3 dimensions, depth 3 maps
     * to index 0 and depth 1 to index 2. The list parameter can be the row or the column
     * dimensions.
     */
    private void setCellData(BIGroupNode node, int colIndex, int currentRowIndex, TableCell cell, List<FineDimension> colDimensions, int type) {
        int index = colDimensions.size() - node.getDeep();
        FineDimension dimension = colDimensions.get(index);
        Object value = getAuthorityCellValue(node, dimension);
        ExcelCellData cellData = biFormatHelper.format(value, (FineDimensionAndTarget) dimension);
        setCellData(cellData, currentRowIndex, colIndex, type, cell.getCell());
    }

    private boolean isNotRootNode(BIGroupNode node) {
        return !node.isRoot();
    }

    private boolean isRootNode(BIGroupNode node) {
        return node.isRoot();
    }

    /**
     * cellRowSize is the number of header rows from this level to the last one (colSize -
     * currentRowIndex). A grand total goes before the first top-level group, and a sub-total goes
     * before the first child of a deeper group when child sums are on.
     */
    private int createLeftSummaryRow(int currentRowIndex, int currentColumnIndex, BIGroupNode node, WorkbookRowCreator rowCreator) {
        int cellRowSize = (colSize - currentRowIndex);
        boolean isFirst = CompareUtils.isEqual(node.getParent().getFirstChild().getData(), node.getData());
        if (isNotRootNode(node)) {
            if (node.getParent().isRoot() && isFirst) {
                return createTotalSum(currentRowIndex, currentColumnIndex, node, rowCreator, cellRowSize);
            } else if (isShowChildColSum() && ResultShowUtils.needShowTotal(node.getParent().getChildLength()) && isFirst) {
                return createTargetSum(currentRowIndex, currentColumnIndex, node, rowCreator, cellRowSize);
            }
            return currentColumnIndex;
        } else {
            //根节点不处理
            return currentColumnIndex;
        }
    }

    /**
     * With colSize 3 at row 0, the total label is merged over rows 0 to 2 in one column, and the
     * next column is returned. Nothing is written when needShowTotal rejects the parent's child
     * count.
     */
    private int createTotalSum(int currentRowIndex, int currentColumnIndex, BIGroupNode node, WorkbookRowCreator rowCreator, int cellRowSize) {
        if (ResultShowUtils.needShowTotal(node.getParent().getChildLength())) {
            if (cellRowSize > 1) {
                TableRangeAddress tableRangeAddress = rowCreator.createMergedRegion(currentRowIndex, colSize - 1, currentColumnIndex, currentColumnIndex);
                rowCreator.addMergedRegion(tableRangeAddress);
            }
            int tmpRowIndex = currentRowIndex;
            TableRow row = rowCreator.getRow(tmpRowIndex);
            TableCell cell = row.createCell(currentColumnIndex);
            String text = InterProviderFactory.getProvider().getLocText("BI-Design_Total");
            cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), tmpRowIndex, currentColumnIndex);
            return currentColumnIndex + 1;
        }
        return currentColumnIndex;
    }

    /**
     * Right-hand counterpart of createLeftSummaryRow: a total is placed after the last child
     * (compared by data) instead of before the first one.
     */
    private int createRightSummaryRow(int currentRowIndex, int currentColumnIndex, BIGroupNode node, WorkbookRowCreator rowCreator) {
        int cellRowSize = (colSize - currentRowIndex);
        if (isNotRootNode(node)) {
            boolean isLast = CompareUtils.isEqual(node.getParent().getLastChild().getData(), node.getData());
            if (node.getParent().isRoot() && isLast) {
                return createTotalSum(currentRowIndex, currentColumnIndex, node, rowCreator, cellRowSize);
            } else if (isShowChildColSum() && ResultShowUtils.needShowTotal(node.getParent().getChildLength()) && isLast) {

                return createTargetSum(currentRowIndex, currentColumnIndex, node, rowCreator, cellRowSize);
            }
            return currentColumnIndex;
        } else {
            //根节点不处理
            return currentColumnIndex;
        }
    }

    /**
     * Like createTotalSum, but without the needShowTotal check, which the callers make before
     * calling.
     */
    private int createTargetSum(int currentRowIndex, int currentColumnIndex, BIGroupNode node, WorkbookRowCreator rowCreator, int cellRowSize) {
        if (cellRowSize > 1) {
            TableRangeAddress tableRangeAddress = rowCreator.createMergedRegion(currentRowIndex, colSize - 1, currentColumnIndex, currentColumnIndex);
            rowCreator.addMergedRegion(tableRangeAddress);
        }
        TableRow row = rowCreator.getRow(currentRowIndex);
        TableCell cell = row.createCell(currentColumnIndex);
        String text = InterProviderFactory.getProvider().getLocText("BI-Design_Total");
        cellStyleGenerator.setCell(cell.getCell(), text, ExcelColumnType.HEAD.getValue(), currentRowIndex, currentColumnIndex);
        return currentColumnIndex + 1;
    }

    private void createSumValue(int currentColumnIndex, BIGroupNode node, WorkbookRowCreator rowCreator) {
        BIFormatHelper biFormatHelper = new BIFormatHelper();
        for (int i = 0; i < targetSize; i++) {

            int rowIndex = colSize + i;
            TableRow row = rowCreator.getRow(rowIndex);
            TableCell cell = row.createCell(currentColumnIndex);
            FineTarget fineTarget = targets.get(i);
            ExcelCellData cellData;
            if (!fineTarget.isAuthority()) {
                String value = "***";
                String format = "General";
                cellData = ExcelCellData.createCellData(value, format);
            } else {
                Number number = node.getSummaryValue(i);
                DimensionSettingsBean settingsBean = cellStyleGenerator.getDimensionSettingsBean(fineTarget.getId());
                cellData = biFormatHelper.format(number, settingsBean);
            }
            setCellData(cellData, rowIndex, currentColumnIndex, rowIndex, cell.getCell());
        }
    }

    /**
     * Column totals are laid out only when at least one target exists. The left or right side
     * comes from showSumOnLeft.
     */
    private boolean showSummaryOnLeft() {
        return targetSize > 0 && isShowColSum() && isShowSumOnLeft();
    }

    private boolean showSummaryOnRight() {
        return targetSize > 0 && isShowColSum() && !isShowSumOnLeft();
    }

    /**
     * Returns the row if it already exists, and creates it otherwise, so repeated writes to a row
     * never replace the cells already in it.
     */
    private TableRow makeSureRowExist(WorkbookRowCreator rowCreator, int rowIndex) {
        TableRow row = rowCreator.getRow(rowIndex);
        if (row == null) {
            row = rowCreator.createRow(rowIndex);
        }
        return row;
    }

    @Override
    protected String getFileName() {
        return getFileName(widget);
    }

    public boolean isShowColSum() {
        return showColSum;
    }

    public void setShowColSum(boolean showColSum) {
        this.showColSum = showColSum;
    }

    public boolean isShowSumOnLeft() {
        return showSumOnLeft;
    }

    public void setShowSumOnLeft(boolean showSumOnLeft) {
        this.showSumOnLeft = showSumOnLeft;
    }

    public boolean isShowChildColSum() {
        return showChildColSum;
    }

    public void setShowChildColSum(boolean showChildColSum) {
        this.showChildColSum = showChildColSum;
    }
}
