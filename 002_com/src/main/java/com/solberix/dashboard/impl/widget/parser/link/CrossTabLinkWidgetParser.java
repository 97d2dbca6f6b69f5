/*
 * Builds the direct filters that a click on a cross table passes to the LinkWidget's dimensions
 * and targets, using the criteria and cross table obtained through the executor agent. The click's
 * row depth, column depth and level counts come from a CrossLinkClickValue at construction.
 * parseDirectFilter then splits the LinkWidget's dimensions into a row part and a column part and
 * builds filters for each side. When every condition of the linked criteria is judged consistent,
 * the values under the clicked node are gathered level by level and turned into in-conditions.
 * Otherwise the clicked subtree of the cross table is walked directly. The cross table is computed
 * once and shared by both sides.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.dashboard.impl.widget.TypeValueUtils;
import com.solberix.dashboard.impl.widget.parser.link.click.CrossLinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.exception.EngineException;
import com.solberix.utils.BICriteriaUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CrossTabLinkWidgetParser extends AbstractTreeBaseLinkWidgetParser {

    /**
     * Runs the query that produces the cross table; it is called only through getLinkedCrossTab.
     */
    private LinkExecutorAgent<Cross> executorAgent;
    /**
     * Clicked depth on the column (X) tree and on the row (Y) tree; each sets how many levels of
     * clickValueMap apply on that side.
     */
    private int xDeep;
    private int yDeep;
    /**
     * Total row and column level counts from the click. Row levels use click keys 0 to
     * rowDimensionSize - 1, and column levels follow them.
     */
    private int rowDimensionSize;
    private int colDimensionSize;
    /**
     * Lazily filled cache, null until the first successful getLinkedCrossTab call.
     */
    private Cross linkedCrossTab;

    CrossTabLinkWidgetParser(LinkExecutorAgent<Cross> executorAgent, LinkWidget linkWidget) {
        super(linkWidget, executorAgent);
        this.executorAgent = executorAgent;
        init(linkWidget);
    }

    /**
     * Only a CrossLinkClickValue sets the state. Any other click value leaves the depths and sizes
     * at zero and clickValueMap as the superclass left it.
     */
    private void init(LinkWidget widget) {
        LinkClickValue clickValue = widget.getClickValue();
        if (clickValue instanceof CrossLinkClickValue) {
            yDeep = ((CrossLinkClickValue) clickValue).getYDeep();
            xDeep = ((CrossLinkClickValue) clickValue).getXDeep();
            rowDimensionSize = ((CrossLinkClickValue) clickValue).getRowDimensionSize();
            colDimensionSize = ((CrossLinkClickValue) clickValue).getColDimensionSize();
            clickValueMap = clickValue.getClickValueMap();
        }
    }

    @Override
    protected List<Filter> parseDirectFilter() {
        List<Filter> allFilters = new ArrayList<>();
        BICriteria linkedCriteria = getLinkedCriteria();
        List<BICondition> biConditions = linkedCriteria.getBIConditions();
        List<Dimension> directDimensionList = getLinkWidget().getDimensions();
        // Both sublists are views over the same dimension list, split at the count of entries that
        // belong to the rows.
        List<Dimension> rowDimensions = directDimensionList.subList(0, getRowDDimensionSize());
        List<Dimension> colDimensions = directDimensionList.subList(getRowDDimensionSize(), directDimensionList.size());
        List<Target> directTargetList = getLinkWidget().getTargets();
        allFilters.addAll(createRowDirectFilter(rowDimensions, directTargetList, biConditions));
        // Column filters are appended after row filters, so the result lists the row filters
        // first.
        allFilters.addAll(createColumnDirectFilter(colDimensions, directTargetList, biConditions, linkedCriteria.getBIDimensions().size()));
        return allFilters;
    }

    /**
     * 这个方法是为了获取当前的维度列表里面rowDimension的数目的
     */
    private int getRowDDimensionSize() {
        List<Dimension> dimensionList = getLinkWidget().getDimensions();
        if (CollectionUtils.isEmpty(dimensionList)) {
            return 0;
        }
        // Walks the list counting used dimensions and returns the index at which the count first
        // exceeds rowDimensionSize, so unused entries before that point count as rows. With
        // rowDimensionSize 2 and entries used, unused, used, used, the count reaches 3 at index 3,
        // giving 3. With rowDimensionSize 0 and entries unused, used, it returns 1. If the count
        // never exceeds the size, the list length is returned.
        int usedDimensionCount = 0;
        int dimensionIndex = 0;
        do {
            Dimension dimension = dimensionList.get(dimensionIndex);
            if (dimension.isUsed()) {
                usedDimensionCount++;
            }
            if (usedDimensionCount > rowDimensionSize) {
                return dimensionIndex;
            }
            dimensionIndex++;
        } while (dimensionIndex < dimensionList.size());
        return dimensionIndex;
    }

    private List<Filter> createRowDirectFilter(List<Dimension> rowDimensions, List<Target> directTargetList, List<BICondition> allConditions) {
        // Consistent conditions allow an in-filter built from all values below the clicked row
        // node. Otherwise filters are built from the subtree nodes themselves, with a dimension
        // offset of 0 for rows.
        if (LinkParserUtils.isFilterConsistent(allConditions)) {
            List<Set<Object>> rowTreeValue = getRowTreeValueOfEachDeep();
            TreeValueConditionParser parser = new TreeValueConditionParser(getLinkWidget().getTableId(), rowDimensions, directTargetList, rowTreeValue);
            return parser.createInConditionByTreeValue(yDeep);
        } else {
            List<Tree> trees = getClickRowSubTree();
            return createDirectFilterByTree(rowDimensions, directTargetList, trees, yDeep, 0);
        }


    }

    private List<Filter> createColumnDirectFilter(List<Dimension> colDimensions, List<Target> directTargetList, List<BICondition> allConditions, int dimensionSize) {
        if (LinkParserUtils.isFilterConsistent(allConditions)) {
            List<Set<Object>> columnTreeValue = getColumnTreeValueOfEachDeep();
            TreeValueConditionParser parser = new TreeValueConditionParser(getLinkWidget().getTableId(), colDimensions, directTargetList, columnTreeValue);
            return parser.createInConditionByTreeValue(xDeep);
        } else {
            List<Tree> trees = getClickColumnSubTree();
            // The column side passes the number of Y dimensions of the linked criteria as its
            // offset, so its levels are placed after the row levels.
            return createDirectFilterByTree(colDimensions, directTargetList, trees, xDeep, getLinkedCriteria().getBIYDimensions().size());
        }
    }

    private List<Set<Object>> getColumnTreeValueOfEachDeep() {
        List<Tree> colSubTree = getClickColumnSubTree();
        // One value set per column level below the click. For example, 3 column dimensions clicked
        // at depth 1 give 2 sets, and a depth equal to or above the size gives no sets.
        int subTreeDeep = colDimensionSize - xDeep;
        List<Set<Object>> results = new ArrayList<>();
        for (int i = 0; i < subTreeDeep; i++) {
            results.add(new HashSet<Object>());
        }
        // The inherited searchTreeNode fills the prepared sets from the subtree.
        searchTreeNode(colSubTree, subTreeDeep, results);
        return results;
    }

    private List<Set<Object>> getRowTreeValueOfEachDeep() {
        List<Tree> rowSubTree = getClickRowSubTree();
        // Same sizing as the column side, using the row count and yDeep.
        int subTreeDeep = rowDimensionSize - yDeep;
        List<Set<Object>> results = new ArrayList<>();
        for (int i = 0; i < subTreeDeep; i++) {
            results.add(new HashSet<>());
        }
        searchTreeNode(rowSubTree, subTreeDeep, results);
        return results;
    }

    private List<Tree> getClickColumnSubTree() {
        List<Tree> xTree = new ArrayList<>();
        xTree.add(getLinkedCrossTab().getXTree());
        // Column click keys start after the row keys. The same index i is used both for
        // clickValueMap and for getBIDimensions of the linked criteria.
        for (int i = rowDimensionSize; i < (rowDimensionSize + xDeep); i++) {
            if (clickValueMap.containsKey(i)) {
                // Only the first clicked value of each level is used.
                Object[] value = clickValueMap.get(i).getValue();
                Projection projection = getLinkedCriteria().getBIDimensions().get(i).getProjection();
                if (BICriteriaUtils.isCustomGroup(getLinkedCriteria(), i)) {
                    CustomGroupColumn customGroupColumn = getCustomGroupColumn(i, getLinkedCriteria());
                    if (!NullUtils.isNull(customGroupColumn)) {
                        // Custom group columns are matched with the raw clicked value, skipping
                        // the type conversion below.
                        xTree = getTreeNodeByValue(xTree, value[0]);
                        continue;
                    }
                }
                // Other levels convert the value's string form to the projection's type before
                // matching; a null value is passed on as null.
                xTree = getTreeNodeByValue(xTree, TypeValueUtils.getValueByType(NullUtils.isNull(value[0]) ? null : value[0].toString(), projection));
            } else {
                // An unclicked level keeps every child, so deeper clicked levels are matched under
                // all of them.
                xTree = getAllChildTreeNode(xTree);
            }
        }
        return xTree;
    }

    private List<Tree> getClickRowSubTree() {
        List<Tree> yTree = new ArrayList<>();
        yTree.add(getLinkedCrossTab().getYTree());
        for (int i = 0; i < yDeep; i++) {
            if (clickValueMap.containsKey(i)) {
                Object[] value = clickValueMap.get(i).getValue();
                // Row levels take the projection from the Y dimensions of the linked criteria,
                // while the custom group check uses the same index on the whole criteria.
                Projection projection = getLinkedCriteria().getBIYDimensions().get(i).getProjection();
                if (BICriteriaUtils.isCustomGroup(getLinkedCriteria(), i)) {
                    CustomGroupColumn customGroupColumn = getCustomGroupColumn(i, getLinkedCriteria());
                    if (!NullUtils.isNull(customGroupColumn)) {
                        yTree = getTreeNodeByValue(yTree, value[0]);
                        continue;
                    }
                }
                yTree = getTreeNodeByValue(yTree, TypeValueUtils.getValueByType(NullUtils.isNull(value[0]) ? null : value[0].toString(), projection));
            } else {
                yTree = getAllChildTreeNode(yTree);
            }
        }
        return yTree;
    }

    private Cross getLinkedCrossTab() {
        // Executes only while the cache is empty. A failure is logged and rethrown as
        // EngineException, leaving the cache null so the next call tries again.
        if (linkedCrossTab == null) {
            try {
                linkedCrossTab = executorAgent.execute();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("get Linked Widget crossTab error", e);
                throw new EngineException("get linked widget crossTab error:" + e.getMessage());
            }
        }
        return linkedCrossTab;
    }
}
