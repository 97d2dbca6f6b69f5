/*
 * Turns the engine's cross-table result into the preview shape, reusing
 * GroupTablePreviewResultConvertor for used dimensions, targets, headers and items. The top header
 * lists column dimensions only; the left header lists row dimensions and targets. The row tree is
 * walked recursively, and each node's values are flattened column-major from the engine's
 * target-major array. Paging flags are copied only when the engine result has a node. Otherwise
 * they keep their defaults and both trees come back empty but with headers.
 */
package com.solberix.dashboard.impl.widget.result.convertor;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.structure.result.preview.table.CrossTablePreviewResult;
import com.solberix.dashboard.api.structure.result.preview.table.TableDataItem;
import com.solberix.dashboard.api.structure.result.preview.table.TableDataSumItem;
import com.solberix.dashboard.api.structure.result.preview.table.TablePreViewResult;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.foundation.api.structure.result.BICrossLeftNode;
import com.solberix.foundation.api.structure.result.BICrossNode;
import com.solberix.foundation.api.structure.result.BICrossTableResult;
import com.solberix.foundation.api.structure.result.BIGroupNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 交叉表的预览结果: the column header tree on top (column dimensions, without values) and the row
 * tree on the left, each row item carrying its values column by column: for each column of the
 * top tree, the values of every target.
 */
public class CrossTablePreviewResultConvertor implements ResultConvert<BICrossTableResult, CrossTablePreviewResult> {

    private final CrossTableWidget widget;
    private final Parameters parameters;

    public CrossTablePreviewResultConvertor(CrossTableWidget widget, Parameters parameters) {
        this.widget = widget;
        this.parameters = parameters;
    }

    @Override
    public CrossTablePreviewResult convert(BICrossTableResult engineResult) throws FineEngineException {
        CrossTablePreviewResult preview = new CrossTablePreviewResult();
        List<FineDimension> rowDimensions = GroupTablePreviewResultConvertor.usedDimensions(widget.getDimensionList());
        List<FineDimension> colDimensions = GroupTablePreviewResultConvertor.usedDimensions(widget.getColDimension());
        List<FineTarget> targets = GroupTablePreviewResultConvertor.usedTargets(widget);
        TablePreViewResult top = new TablePreViewResult();
        TablePreViewResult left = new TablePreViewResult();
        top.setHeader(GroupTablePreviewResultConvertor.createHeader(colDimensions, null));
        left.setHeader(GroupTablePreviewResultConvertor.createHeader(rowDimensions, targets));
        List<TableDataItem> topItems = new ArrayList<TableDataItem>();
        List<TableDataItem> leftItems = new ArrayList<TableDataItem>();
        // A null engine result and a result without a node take the same path: headers set, no
        // items, no paging flags.
        BICrossNode node = engineResult == null ? null : engineResult.getNode();
        if (node != null) {
            if (node.getTop() != null) {
                // The top tree is converted without targets and with an empty value list, so it
                // carries header values only.
                topItems.add(GroupTablePreviewResultConvertor.toItem(node.getTop(), null, 0, colDimensions, null, new ArrayList<TableDataSumItem>()));
            }
            if (node.getCrossLeftNode() != null) {
                // The root row node gets no dimension and level 0; dimensions are assigned from
                // its children down.
                leftItems.add(toLeftItem(node.getCrossLeftNode(), null, 0, rowDimensions, targets));
            }
            preview.setHasXNext(engineResult.hasHorizontalNextPage());
            preview.setHasXPrev(engineResult.hasHorizontalPreviousPage());
            preview.setHasYNext(engineResult.hasVerticalNextPage());
            preview.setHasYPrev(engineResult.hasVerticalPreviousPage());
        }
        top.setItems(topItems);
        left.setItems(leftItems);
        preview.setTop(top);
        preview.setLeft(left);
        return preview;
    }

    private TableDataItem toLeftItem(BICrossLeftNode node, FineDimension dimension, int level, List<FineDimension> dimensions, List<FineTarget> targets) {
        TableDataItem item = GroupTablePreviewResultConvertor.toItem(node, dimension, level, dimensions, targets, xValues(node, targets));
        List<TableDataItem> children = new ArrayList<TableDataItem>();
        // Children of a node at level L take the dimension at index L, and below the last
        // dimension they get null. Example: with row dimensions [Region, City], the root's
        // children get Region, theirs City, and any deeper ones null.
        FineDimension childDimension = level < dimensions.size() ? dimensions.get(level) : null;
        for (int i = 0; i < node.getChildLength(); i++) {
            BIGroupNode child = node.getChild(i);
            // Every child of the left tree is cast to BICrossLeftNode; a child of another node
            // type throws ClassCastException here.
            children.add(toLeftItem((BICrossLeftNode) child, childDimension, level + 1, dimensions, targets));
        }
        item.setChildren(children);
        return item;
    }

    /**
     * The node's values column by column, each column giving one value per target; getXValue is
     * indexed [target][column].
     */
    private List<TableDataSumItem> xValues(BICrossLeftNode node, List<FineTarget> targets) {
        List<TableDataSumItem> values = new ArrayList<TableDataSumItem>();
        Number[][] xValue = node.getXValue();
        if (xValue == null || xValue.length == 0 || xValue[0] == null) {
            return values;
        }
        // The column count comes from the first target's row; rows of other targets are read up to
        // that count only.
        int columns = xValue[0].length;
        for (int c = 0; c < columns; c++) {
            for (int t = 0; t < targets.size(); t++) {
                // Example: two targets and xValue [[1,2,3],[4,5,6]] give 1,4,2,5,3,6. A missing or
                // short target row yields null for that cell, and rows beyond the target count are
                // ignored.
                Number value = t < xValue.length && xValue[t] != null && c < xValue[t].length ? xValue[t][c] : null;
                values.add(GroupTablePreviewResultConvertor.sumItem(targets.get(t), value));
            }
        }
        return values;
    }
}
