/*
 * Fills the value cells of one cross-table row by calling Cross.getSummary for each measure
 * against the column header nodes of the tree under rootNode. The constructor reads the widget
 * flags first, then derives the column count and the leftmost leaf, because both depend on those
 * flags. getXValue lays the columns out with subtotals either after or before their children.
 * needShowSummary decides which nodes get a column in both layouts. A missing value, either NaN or
 * the null sentinel, leaves its cell null.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.api.model.Cross;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.dashboard.utils.GroupNodeInfoHelper;
import com.solberix.dashboard.utils.ResultShowUtils;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class CrossTableSumHelper {
    private Cross cross;
    /**
     * 首行合计的左起节点
     */
    private GroupNode biGroupNode;

    /**
     * Root of the column header tree; the sum-first layout starts its walk here, and
     * getTargetSummaryValue reads grand totals against it.
     */
    private CrossGroupNode rootNode;

    private boolean showColTotal;
    private boolean colSumLeft;
    private boolean showChildColTotal;
    /**
     * 所有维度栏位生成的总列数
     */
    private int totalWidth;
    /**
     * Number of measures; each one becomes a row of the arrays returned by getXValue and an entry
     * of getTargetSummaryValue.
     */
    private int targetLen;


    public CrossTableSumHelper(Cross cross, CrossGroupNode crossGroupNode, WidgetProperty widgetProperty) {
        rootNode = crossGroupNode;
        this.cross = cross;
        // Must run before getTotalWidth, which reads showColTotal and showChildColTotal. If a flag
        // getter throws, the error is logged and the flags not yet read keep false or 0.
        setConf(widgetProperty);
        totalWidth = getTotalWidth(crossGroupNode);
        biGroupNode = getFirstChild(crossGroupNode);
    }

    private static boolean isDoubleNull(double export) {
        return Double.isNaN(export) || NullUtils.isNull(export);
    }

    private void setConf(WidgetProperty widgetProperty) {
        try {
            showColTotal = widgetProperty.isShowColTotal();
            colSumLeft = widgetProperty.isColSumLeft();
            targetLen = widgetProperty.getTargetSize();
            showChildColTotal = widgetProperty.isShowChildTotal();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

    }


    private int getTotalWidth(BIGroupNode biGroupNode) {
        return new GroupNodeInfoHelper(biGroupNode).getNodeLength(GroupNodeInfoHelper.ShowType.getShowType(showColTotal, showChildColTotal));
    }

    /**
     * 获取最左下角的单元格
     *
     * @param biGroupNode 根节点
     * @return 最左下角的根节点
     */
    private GroupNode getFirstChild(GroupNode biGroupNode) {
        GroupNode temp = biGroupNode;
        // A null argument returns null, which is what ends the leaf walk in getDetailFirstXValue
        // once no sibling group node is left.
        while (biGroupNode != null) {
            temp = biGroupNode;
            biGroupNode = (GroupNode) biGroupNode.getFirstChild();
        }
        return temp;
    }

    /**
     * 行合计 或 详情
     */
    public Number[][] getXValue(CrossGroupNode xnode) {

        if (colSumLeft) {
            return getSumFirstXValue(xnode);
        } else {
            return getDetailFirstXValue(xnode);
        }
    }



    /**
     * Visits leaves from left to right, starting at the leftmost leaf and moving to the leftmost
     * leaf under each getSiblingGroupNode. After each leaf, it climbs while
     * checkIfGenerateTitleSumCells holds, adding a column for each parent that needShowSummary
     * accepts. Example: a root holds A(a1, a2) and B(b1), and every total is shown. If the sibling
     * links run a1, a2, b1, the columns are a1, a2, A, b1, B, root.
     */
    private Number[][] getDetailFirstXValue(CrossGroupNode xnode) {
        try {
            Number[][] numbers = new Number[targetLen][totalWidth];
            for (int i = 0; i < targetLen; i++) {
                int j = 0;
                GroupNode groupNode = biGroupNode;
                while (groupNode != null && j < totalWidth) {
                    double summary = cross.getSummary(i, groupNode.getTree(), xnode.getTree());
                    if(!isDoubleNull(summary)) {
                        numbers[i][j] = summary;
                    }
                    j++;
                    GroupNode node = groupNode;
                    while (node != null) {
                        boolean isNextNode = checkIfGenerateTitleSumCells(node);
                        BIGroupNode parent = node.getParent();
                        if (parent != null && isNextNode && needShowSummary(parent)) {
                            summary = cross.getSummary(i, ((GroupNode) parent).getTree(), xnode.getTree());
                            if(!isDoubleNull(summary)) {
                                numbers[i][j] = summary;
                            }
                            j ++;
                        }
                        if (isNextNode) {
                            node = (GroupNode) parent;
                        } else {
                            node = null;
                        }
                    }
                    groupNode = getFirstChild((GroupNode) groupNode.getSiblingGroupNode());
                }
            }
            return numbers;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        // When anything fails, the error is logged and the method returns a single empty row
        // rather than null.
        return new Number[][]{new Number[0]};
    }

    /**
     * Pre-order walk with an explicit stack. Children are pushed last to first so that child 0 is
     * popped first, which places each shown total before its descendants. For the same tree the
     * columns are root, A, a1, a2, B, b1.
     */
    private Number[][] getSumFirstXValue(GroupNode xnode) {
        try {
            Number[][] numbers = new Number[targetLen][totalWidth];
            for (int i = 0; i < targetLen; i++) {
                int j = 0;
                List<GroupNode> stack = new ArrayList<GroupNode>();
                GroupNode groupNode = rootNode;
                stack.add(groupNode);
                while (!stack.isEmpty()) {
                    GroupNode treeNode = stack.remove(stack.size() - 1);
                    if (needShowSummary(treeNode)) {
                        double summary = cross.getSummary(i, treeNode.getTree(), xnode.getTree());
                        if(!isDoubleNull(summary)) {
                            numbers[i][j] = summary;
                        }
                        j ++;
                    }
                    for (int k = treeNode.getChildLength() - 1; k >= 0; k--) {
                        stack.add((GroupNode) treeNode.getChild(k));
                    }
                }
            }
            return numbers;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return new Number[][]{new Number[0]};
    }

    /**
     * Leaves always get a column. Inner nodes need showColTotal. With showChildColTotal any inner
     * node may qualify, otherwise only the root. In both cases ResultShowUtils.needShowTotal must
     * accept the node's child count.
     */
    private boolean needShowSummary(BIGroupNode node) {
        if(node.getChildLength() == 0) {
            return true;
        }
        if(!showColTotal) {
            return false;
        }
        if(showChildColTotal) {
            return ResultShowUtils.needShowTotal(node.getChildLength());
        }

        return ResultShowUtils.needShowTotal(node.getChildLength()) && node.isRoot();
    }

    /**
     * Gives one total per measure for xnode against rootNode's whole tree. Unlike getXValue,
     * missing values are written as null explicitly, and exceptions are not caught.
     */
    public Number[] getTargetSummaryValue(CrossGroupNode xnode) {
        Number[] summaryValue = new Number[targetLen];
        for (int i = 0; i < summaryValue.length; i++) {
            double summary = cross.getSummary(i, rootNode.getTree(), xnode.getTree());
            summaryValue[i] = isDoubleNull(summary) ? null : summary;
        }
        return summaryValue;
    }

    /**
     * True when header closes its parent's run of children: either it has no sibling group node,
     * or its sibling is not a root and has a different parent. getDetailFirstXValue uses this to
     * decide whether to emit the parent's total and keep climbing.
     */
    @SuppressWarnings("rawtypes")
    private boolean checkIfGenerateTitleSumCells(BIGroupNode header) {
        //叶子节点的父亲节点对应的合计列
        boolean isLastSum = header.getSiblingGroupNode() == null,
                //中间节点对应的合计列
                needSumCell = header.getSiblingGroupNode() != null  && !header.getSiblingGroupNode().isRoot() && (header.getParent() != header.getSiblingGroupNode().getParent());
        return isLastSum || needSumCell;
    }


}
