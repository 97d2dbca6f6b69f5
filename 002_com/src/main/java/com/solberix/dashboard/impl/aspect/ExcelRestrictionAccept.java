/*
 * Checks, after a widget's result is computed, whether exporting that result to Excel would go
 * over the allowed cell count; before passes the widget through untouched. after picks a counting
 * rule by the result's runtime type: grouped table, cross table, multi-node group result, or
 * detail result. Results of any other type are not checked. Each rule builds a column-times-row
 * count as a long and hands it to ExcelRestriction.checkCell, which may throw
 * FineExcelOutOfMaxCellException. When nothing throws, the result is returned unchanged.
 */
package com.solberix.dashboard.impl.aspect;

import com.solberix.common.api.datasource.export.ExcelRestriction;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.execute.FineExcelOutOfMaxCellException;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.utils.GroupNodeInfoHelper;
import com.solberix.foundation.api.structure.result.BIComplexGroupResult;
import com.solberix.foundation.api.structure.result.BICrossLeftNode;
import com.solberix.foundation.api.structure.result.BICrossNode;
import com.solberix.foundation.api.structure.result.BICrossTableResult;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.foundation.api.structure.result.BITableResult;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Map;

public class ExcelRestrictionAccept implements Aspect<FineWidget, BIResult> {
    /**
     * Count used when a dimension or target list is empty by CollectionUtils.isEmpty, or when a
     * widget is not a cross table.
     */
    private static final int EMPTY_SIZE = 0;

    @Override
    public FineWidget before(FineWidget param) throws FineEngineException {
        // Nothing to check yet, because every limit depends on the computed result.
        return param;
    }

    private void checkGroupRestriction(FineWidget fineWidget, BITableResult biResult) throws FineExcelOutOfMaxCellException {
        checkGroupNode(fineWidget, biResult.getNode());
    }

    /**
     * 检测当个node对Excel导出的限制
     *
     * @param fineWidget 组件
     * @param node       节点
     */
    private void checkGroupNode(FineWidget fineWidget, BIGroupNode node) throws FineExcelOutOfMaxCellException {
        checkCellSize(getGroupNodeCellSize(fineWidget, node));
    }


    /**
     * Columns are the widget's dimensions plus its targets. Rows are the node's length with
     * summary totals left out. For example, 2 dimensions, 3 targets and 100 rows give 5 × 100 =
     * 500 cells.
     */
    private long getGroupNodeCellSize(FineWidget fineWidget, BIGroupNode node) {
        GroupNodeInfoHelper helper = new GroupNodeInfoHelper(node);
        int dimensionSize = dimensionSize(fineWidget);
        int targetSize = targetSize(fineWidget);
        //col size
        int colCount = dimensionSize + targetSize;
        return getCellSize(colCount, helper.getNodeLength(GroupNodeInfoHelper.ShowType.NO_SUMMARY_TOTAL));
    }

    /**
     * 目标的数量
     *
     * @param fineWidget 组件
     * @return 目标的数量
     */
    private int targetSize(FineWidget fineWidget) {
        List<FineTarget> targetList = fineWidget.getTargetList();
        if (CollectionUtils.isEmpty(targetList)) {
            return EMPTY_SIZE;
        } else {
            return targetList.size();
        }
    }

    /**
     * 维度的数量
     *
     * @param fineWidget 组件
     * @return 维度的数量
     */
    private int dimensionSize(FineWidget fineWidget) {
        List<FineDimension> dimensionList = fineWidget.getDimensionList();
        if (CollectionUtils.isEmpty(dimensionList)) {
            return EMPTY_SIZE;
        } else {
            return dimensionList.size();
        }
    }

    @Override
    public BIResult after(FineWidget fineWidget, BIResult biResult) throws FineEngineException {
        if (biResult instanceof BITableResult) {
            checkGroupRestriction(fineWidget, (BITableResult) biResult);
        } else if (biResult instanceof BICrossTableResult) {
            checkCrossRestriction(fineWidget, (BICrossTableResult) biResult);
        } else if (biResult instanceof BIComplexGroupResult) {
            checkChartRestriction(fineWidget, (BIComplexGroupResult) biResult);
        } else if (biResult instanceof BIDetailResult) {
            checkDetailRestriction(fineWidget, (BIDetailResult) biResult);
        }
        // The result is returned as given; this aspect only validates and never alters it.
        return biResult;
    }

    private void checkDetailRestriction(FineWidget fineWidget, BIDetailResult biResult) throws FineExcelOutOfMaxCellException {
        // Detail exports count every column for every row. For example, 10 columns × 1,000 rows =
        // 10,000 cells.
        int rowCount = biResult.rowSize();
        checkCellSize(getCellSize(biResult.columnSize(), rowCount));

    }

    private void checkCellSize(long cellSize) throws FineExcelOutOfMaxCellException {
        ExcelRestriction.checkCell(cellSize);
    }

    private long getCellSize(int colCount, int rowCount) {
        // The row count is widened to long before multiplying, so large tables do not wrap around
        // int. For example, 70,000 × 40,000 = 2.8 billion would overflow int.
        return colCount * CastUtils.toLong(rowCount);
    }

    private void checkChartRestriction(FineWidget fineWidget, BIComplexGroupResult biResult) throws FineExcelOutOfMaxCellException {
        Map<String, BIGroupNode> nodes = biResult.getNodes();
        // The total starts at zero, and an empty node map is never checked.
        long cellSize = 0l;

        for (Map.Entry<String, BIGroupNode> entry : nodes.entrySet()) {
            BIGroupNode value = entry.getValue();
            cellSize += getGroupNodeCellSize(fineWidget, value);
            // The running total is checked after each node, so the export fails as soon as the sum
            // passes the limit without visiting the remaining nodes.
            checkCellSize(cellSize);
        }
    }

    private void checkCrossRestriction(FineWidget fineWidget, BICrossTableResult biResult) throws FineExcelOutOfMaxCellException {
        BICrossNode node = biResult.getNode();
        BICrossLeftNode crossLeftNode = node.getCrossLeftNode();
        BIGroupNode top = node.getTop();

        // Header dimensions come only from a CrossTableWidget's column list. Left dimensions use
        // the widget's general dimension list.
        int xDimensionSize = xDimensionSize(fineWidget);
        int yDimensionSize = dimensionSize(fineWidget);
        //表头节点条数
        int xSize = new GroupNodeInfoHelper(top).getNodeLength(GroupNodeInfoHelper.ShowType.NO_SUMMARY_TOTAL);
        //左侧节点条数
        int ySize = new GroupNodeInfoHelper(crossLeftNode).getNodeLength(GroupNodeInfoHelper.ShowType.NO_SUMMARY_TOTAL) ;
        checkCellSize(getCrossCellSize(fineWidget, xDimensionSize, yDimensionSize, xSize, ySize));

    }


    /**
     * 计算交叉表导出的单元格数
     *
     * @param fineWidget        组件
     * @param xDimensionSize    表头维度个数
     * @param yDimensionSize    左侧维度个数
     * @param xSize             表头节点条数
     * @param ySize             左侧节点条数
     * @return 单元格数
     */
    private long getCrossCellSize(FineWidget fineWidget, int xDimensionSize, int yDimensionSize, int xSize, int ySize) {
        // Total = header dimensions × header rows + left dimensions × left rows + targets × header
        // rows × left rows. For example, 1, 2, 10, 50 and 3 targets give 10 + 100 + 1,500 = 1,610
        // cells. The last product stays long because getCellSize returns long.
        return getCellSize(xDimensionSize, xSize) + getCellSize(yDimensionSize, ySize)
                + getCellSize(targetSize(fineWidget), xSize) * ySize;
    }

    private int xDimensionSize(FineWidget fineWidget) {
        if (fineWidget instanceof CrossTableWidget) {
            List<FineDimension> dimensionList = ((CrossTableWidget) fineWidget).getColDimensionList();
            if (CollectionUtils.isNotEmpty(dimensionList)) {
                return dimensionList.size();
            }
        }
        // Widgets that are not cross tables, or that have no column dimensions, contribute no
        // header columns.
        return EMPTY_SIZE;

    }
}
