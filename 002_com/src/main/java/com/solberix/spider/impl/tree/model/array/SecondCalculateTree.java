/*
 * Wraps a DataModelTree so that summaries of table-calculation targets not marked as second-stage
 * are read from a parallel first-calculation tree. All other summaries, and all structure, sort
 * and value queries, go to the delegate. Each child taken through getNode is wrapped again. The
 * delegate child is paired with the first-calculation child that has an equal value, so the two
 * trees are walked in step level by level. A delegate child with no equal-valued counterpart in
 * the first tree makes getNode throw EngineException.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.exception.EngineException;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.model.AbstractTree;
import com.solberix.utils.CompareUtils;

import java.util.Comparator;

/**
 * 此类的存在仅仅为了服务于二次计算
 */
public class SecondCalculateTree extends AbstractTree {
    /**
     * Tree that supplies the structure, ordering and most summaries; every overridden method
     * except the two getSummary paths and getNode forwards to it.
     */
    private DataModelTree delegate;
    /**
     * Its target list is indexed by the same index passed to getSummary(int), so target order and
     * summary order must line up.
     */
    private BICriteria criteria;
    /**
     * Node at the same level as delegate whose children are matched to delegate children by value,
     * not by position.
     */
    private DataModelTree firstCalTree;

    public SecondCalculateTree(DataModelTree delegate, BICriteria criteria, DataModelTree firstCalTree) {
        this.delegate = delegate;
        this.criteria = criteria;
        this.firstCalTree = firstCalTree;
    }

    /**
     * The index is used both as the summary slot and as the position in criteria.getBITargets().
     * For example, if target 2 is a BITableCalSingleTarget whose isSecond() is false,
     * getSummary(2) returns firstCalTree.getSummary(2); otherwise it returns
     * delegate.getSummary(2).
     */
    @Override
    public double getSummary(int index) {
        if (isFirst(index)) {
            return getSummaryFromFirstTree(index);
        }
        return delegate.getSummary(index);
    }

    private double getSummaryFromFirstTree(int index) {
        return firstCalTree.getSummary(index);
    }

    /**
     * The visitor answers true only for single- or multi-target table calculations whose
     * isSecond() is false. Basic, formula and metric targets always answer false and so are served
     * by the delegate.
     */
    private boolean isFirst(int index) {
        BITarget biTarget = criteria.getBITargets().get(index);
        return biTarget.accept(new BITargetVisitor<Boolean>() {
            @Override
            public Boolean visit(BIBasicTarget target) {
                return false;
            }

            @Override
            public Boolean visit(BIFormulaTarget target) {
                return false;
            }

            @Override
            public Boolean visit(BITableCalSingleTarget target) {
                return !target.isSecond();
            }

            @Override
            public Boolean visit(BITableCalMultiTarget target) {
                return !target.isSecond();
            }

            @Override
            public Boolean visit(BIMetricTarget target) {
                return false;
            }
        });
    }

    /**
     * Sorting calls below reorder only the delegate. This stays consistent because children are
     * paired with the first tree by value in getTree rather than by index.
     */
    @Override
    public Object getValue() {
        return delegate.getValue();
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc) {
        delegate.dimensionSort(dimensionIndex, isAsc);
    }

    @Override
    public int getSize() {
        return delegate.getSize();
    }

    @Override
    public int getSummarySize() {
        return delegate.getSummarySize();
    }

    @Override
    public int getRowStart() {
        return delegate.getRowStart();
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc, Comparator<String> comparator) {
        delegate.dimensionSort(dimensionIndex, isAsc, comparator);
    }

    @Override
    public int getRowEnd() {
        return delegate.getRowEnd();
    }

    @Override
    public int getPos() {
        return delegate.getPos();
    }

    @Override
    public int getColumn() {
        return delegate.getColumn();
    }

    @Override
    public int getDimensionSize() {
        return delegate.getDimensionSize();
    }

    @Override
    public int getRowStart(int column, int pos) {
        return delegate.getRowStart(column, pos);
    }

    @Override
    public void dimensionSortByGist(int dimensionIndex, int gistIndex, boolean isAsc) {
        delegate.dimensionSortByGist(dimensionIndex, gistIndex, isAsc);
    }

    @Override
    public int getRowEnd(int column, int pos) {
        return delegate.getRowEnd(column, pos);
    }

    @Override
    public int getAbovePos(int column, int pos) {
        return delegate.getAbovePos(column, pos);
    }

    @Override
    public int getGroupAbovePos(int column, int pos) {
        return delegate.getGroupAbovePos(column, pos);
    }

    @Override
    public void dimensionSort(int dimensionIndex, int targetIndex, boolean isAsc) {
        delegate.dimensionSort(dimensionIndex, targetIndex, isAsc);
    }

    @Override
    public int getBelowPos(int column, int pos) {
        return delegate.getBelowPos(column, pos);
    }

    @Override
    public int getFirstPos(int column) {
        return delegate.getFirstPos(column);
    }

    @Override
    public void targetSort(int targetIndex, boolean isAsc) {
        delegate.targetSort(targetIndex, isAsc);
    }

    @Override
    public int getPosByInfo(int column, int info) {
        return delegate.getPosByInfo(column, info);
    }

    @Override
    public int getFatherInfo(int column, int pos) {
        return delegate.getFatherInfo(column, pos);
    }

    @Override
    public int getChildStart(int column, int info) {
        return delegate.getChildStart(column, info);
    }

    @Override
    public int getChildEnd(int column, int info) {
        return delegate.getChildEnd(column, info);
    }

    @Override
    public int compareValue(int column, int info1, int info2) {
        return delegate.compareValue(column, info1, info2);
    }

    @Override
    public int getInfoByPos(int column, int pos) {
        return delegate.getInfoByPos(column, pos);
    }

    @Override
    public int getColumnDeep(int column) {
        return delegate.getColumnDeep(column);
    }

    @Override
    public Object getValue(int column, int pos) {
        return delegate.getValue(column, pos);
    }

    @Override
    public double getSummary(int column, int pos, int summaryIndex) {
        return delegate.getSummary(column, pos, summaryIndex);
    }

    @Override
    public double[] getAvgSummary(int column, int summaryIndex) {
        return delegate.getAvgSummary(column, summaryIndex);
    }

    @Override
    public boolean[] getTopNSummary(int column, int summaryIndex, int n) {
        return delegate.getTopNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getBottomNSummary(int column, int summaryIndex, int n) {
        return delegate.getBottomNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getGlobalTopNSummary(int column, int summaryIndex, int n) {
        return delegate.getGlobalTopNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getGlobalBottomNSummary(int column, int summaryIndex, int n) {
        return delegate.getGlobalBottomNSummary(column, summaryIndex, n);
    }

    @Override
    public DataModel getBaseDataModel() {
        return delegate.getBaseDataModel();
    }

    @Override
    public DataModel toDataModel() {
        return delegate.toDataModel();
    }

    @Override
    public int[] getRowIndex() {
        return delegate.getRowIndex();
    }

    /**
     * The first-tree partner is found by value, so it does not matter if the two trees list their
     * children in different orders.
     */
    @Override
    public DataModelTree getNode(int i) {
        DataModelTree node = delegate.getNode(i);
        return new SecondCalculateTree(node, criteria, getTree(node.getValue(), firstCalTree));
    }

    /**
     * Linear scan over the first tree's children, comparing values with CompareUtils.isEqual and
     * returning the first match. Each lookup therefore costs one pass over that level.
     */
    private DataModelTree getTree(Object value, DataModelTree firstCalTree) {
        for (int i = 0; i < firstCalTree.getSize(); i++) {
            if (CompareUtils.isEqual(value, firstCalTree.getNode(i).getValue())) {
                return firstCalTree.getNode(i);
            }
        }
        throw new EngineException("SecondCalculateTree make fail !");
    }

    /**
     * Same pairing as getNode(int), but the delegate child is chosen by value instead of by
     * position.
     */
    @Override
    public DataModelTree getNode(Object value) {
        DataModelTree node = delegate.getNode(value);
        return new SecondCalculateTree(node, criteria, getTree(node.getValue(), firstCalTree));
    }
}
