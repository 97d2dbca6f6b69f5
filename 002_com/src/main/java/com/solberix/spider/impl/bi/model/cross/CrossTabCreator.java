/*
 * Builds a cross table from one flat data model whose columns are laid out as row (y) dimensions,
 * then column (x) dimensions, then shared metric columns, then y-only and x-only gist-order
 * columns. create() splits the criteria into y and x halves, cuts the model by column into a y
 * model and an x model, and groups each side, the x side through an ascending sort permutation. It
 * then grows one tree per side. If the criteria carry conditions, each side's tree selects
 * surviving groups, the matching rows of the big model are kept and both trees are rebuilt.
 * Finally the trees are sorted, the size is checked and a CrossInfo with its summaries is wrapped
 * into a cached CrossTab; every step reads and replaces shared instance fields, so the steps must
 * run in this order.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.datamodel.operation.group.GroupInfo;
import com.solberix.api.datamodel.operation.group.GroupUtils;
import com.solberix.api.datamodel.operation.summary.SummaryOperation;
import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.base.list.IntList;
import com.solberix.exception.OutOfMaxSizeException;
import com.solberix.impl.bicriteria.bitargets.property.EmptyTargetProperty;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalTarget;
import com.solberix.impl.datamodel.ColOffsetDataModel;
import com.solberix.impl.datamodel.RowOffsetDataModel;
import com.solberix.spider.impl.bi.group.MetricGroupInfo;
import com.solberix.spider.impl.bi.group.SimpleMetricGroupInfo;
import com.solberix.spider.impl.bi.model.cross.summary.CrossInfo;
import com.solberix.spider.impl.bi.model.cross.summary.CrossInfoCreator;
import com.solberix.spider.impl.bi.model.cross.summary.CrossSummaryCreator;
import com.solberix.spider.impl.bi.model.cross.summary.DefaultCrossSummaryCreator;
import com.solberix.spider.impl.bi.model.cross.summary.SecondCrossSummaryCreator;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.spider.impl.procedure.operation.Operations;
import com.solberix.spider.impl.tree.filter.BIFilterFactory;
import com.solberix.spider.impl.tree.order.GistOrderBICriteriaHandler;
import com.solberix.spider.impl.tree.utils.TierTargetExpandUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

public class CrossTabCreator {
    /**
     * Upper bound on y groups times x groups; checkMaxSize rejects any product that reaches it.
     */
    private static final int CROSS_TAB_MAX_SIZE = 100000000;
    /**
     * Start row of each y group within yDataModel, whose rows line up one-to-one with bigDataModel
     * rows because only columns are cut.
     */
    private int[] yConvergeIndex;
    /**
     * Start position of each x group within the ascending sorted x order, not within the raw row
     * order.
     */
    private int[] xConvergeIndex;
    /**
     * Sort permutation for the x side: entry j is the bigDataModel row that sits at sorted
     * position j.
     */
    private int[] xGroupIndex;
    private DataModelTree xTree;
    private DataModelTree yTree;
    private DataModel bigDataModel;
    private DataModel xDataModel;
    private DataModel yDataModel;
    private BICriteria bigBICriteria;
    private BICriteria xBICriteria;
    private BICriteria yBICriteria;
    private GroupInfo xGroupInfo;
    private GroupInfo yGroupInfo;
    private int xDimensionSize;
    private int yDimensionSize;
    private int allDimensionSize;
    /**
     * Number of x-only gist-order columns at the very end of bigDataModel; yGistOrderSize counts
     * the y-only columns just before them.
     */
    private int xGistOrderSize;
    private int yGistOrderSize;
    /**
     * Maps the x dimension values of a grouped x row to that row's index; filled by buildXMap.
     */
    private Map<List<Object>, Integer> xMap;

    public CrossTabCreator(final DataModel bigDataModel, final BICriteria biCriteria) {
        this.bigDataModel = bigDataModel;
        this.bigBICriteria = biCriteria;
    }

    /**
     * 将传入的源数组和新建的两棵PageTree以及Cross的summary创造CrossTab
     *
     * @return crossTab
     */
    public CrossTab create() {
        // Must come first, because the y/x criteria and the dimension and gist-order counts it
        // sets are read by every later step.
        splitCriteria();
        buildTwoTrees();
        // May filter bigDataModel and rebuild both trees, so it runs before sort and before the
        // size check reads the final converge indexes.
        CrossSummaryCreator crossSummaryCreator = filterToCreateCrossSummaryCreator();

        sort();
        checkMaxSize();
        CrossInfo crossInfo = new CrossInfoCreator().create(bigDataModel, bigBICriteria, yConvergeIndex, xConvergeIndex, yDimensionSize, xDimensionSize, xMap, yTree, xTree);
        crossInfo.setSummaries(crossSummaryCreator.create(crossInfo));
        CrossTab crossTab = CrossTabImp.create(crossInfo, yTree, xTree);
        // useCrossTabSummaryCache returns true, so the plain table is always wrapped; the cache is
        // sized by the target count, or 0 when targets are null.
        if (useCrossTabSummaryCache()) {
            return CrossTabCacheImp.create(crossTab, bigBICriteria.getBITargets() == null ? 0 : bigBICriteria.getBITargets().size());
        } else {
            return crossTab;
        }
    }

    private boolean useCrossTabSummaryCache() {
        return true;
    }

    private CrossSummaryCreator filterToCreateCrossSummaryCreator() {
        // Without conditions nothing is filtered, and the default summary creator works on the
        // unfiltered model.
        if (CollectionUtils.isNotEmpty(bigBICriteria.getBIConditions())) {
            // A first-pass table-calculation target needs summaries of the unfiltered cross, so
            // those are captured before filtering.
            if (hasFirst()) {
                return getFirstCrossSummaryCreator();
            } else {
                filter();
            }
        }
        return new DefaultCrossSummaryCreator(bigBICriteria, bigDataModel);

    }

    private boolean hasFirst() {
        // True when any target is a BITableCalTarget whose isSecond() is false; null targets give
        // false.
        return bigBICriteria.getBITargets() != null && bigBICriteria.getBITargets().stream().anyMatch(value -> value instanceof BITableCalTarget && !((BITableCalTarget) value).isSecond());
    }

    private CrossSummaryCreator getFirstCrossSummaryCreator() {
        // Built from the trees and indexes as they stand before filter() replaces them, so it
        // reflects the unfiltered and unsorted cross.
        CrossInfo originCrossInfo = new CrossInfoCreator().create(bigDataModel, bigBICriteria, yConvergeIndex, xConvergeIndex, yDimensionSize, xDimensionSize, xMap, yTree, xTree);
        originCrossInfo.setSummaries(new DefaultCrossSummaryCreator(bigBICriteria, bigDataModel).create(originCrossInfo));
        // The first target's property sets how far each tree is expanded when positions are
        // recorded; with no targets an empty property is used.
        TargetProperty property = CollectionUtils.isEmpty(bigBICriteria.getBITargets()) ? EmptyTargetProperty.getInstance() : CollectionUtils.getFirstElement(bigBICriteria.getBITargets()).getProperty();
        int xExpandSize = TierTargetExpandUtils.getXExpandSize(property, xDimensionSize, yDimensionSize);
        int yExpandSize = TierTargetExpandUtils.getYExpandSize(property, yDimensionSize);
        // Records where each x/y key combination sits in the unfiltered trees, so the second-pass
        // creator can look up original summaries after filtering.
        Map<CrossTabInfo, CrossTabPosition> originMap = CrossTabInfoUtil.parseCrossTab(xTree, xExpandSize, yTree, yExpandSize);
        filter();
        return new SecondCrossSummaryCreator(bigBICriteria, bigDataModel, originCrossInfo, originMap);
    }

    /**
     * 将bigBICriteria拆分为行(y)和列(x)两部分
     */
    private void splitCriteria() {
        // spilt() returns the splitter itself, and the y and x criteria and gist-order counts are
        // read from it.
        BICriteriaSplitor spilt = new BICriteriaSplitor(bigBICriteria).spilt();
        yBICriteria = spilt.getYCriteria();
        xBICriteria = spilt.getXCriteria();
        xDimensionSize = xBICriteria.getBIDimensions().size();
        yDimensionSize = yBICriteria.getBIDimensions().size();
        allDimensionSize = xDimensionSize + yDimensionSize;
        xGistOrderSize = spilt.getxGistOrder();
        yGistOrderSize = spilt.getyGistOrder();
    }

    private void checkMaxSize() {
        // A missing index array counts as zero groups, which makes the product zero, so no
        // exception is raised.
        int height = yConvergeIndex == null ? 0 : yConvergeIndex.length;
        int length = xConvergeIndex == null ? 0 : xConvergeIndex.length;

        // Cast to long before multiplying so large sides cannot overflow int; for example 20000 y
        // groups by 5000 x groups gives 100000000, which equals the limit and throws.
        if ((long) height * length >= CROSS_TAB_MAX_SIZE) {
            throw new OutOfMaxSizeException(CROSS_TAB_MAX_SIZE + ":CrossTab is too large, row : " + height + " col : " + length, CROSS_TAB_MAX_SIZE);
        }
    }

    private void filter() {
        // X filtering runs first and rebuilds the trees; filterYTree then uses rebuilt y indexes
        // that refer to the already reduced row set.
        filterXTree();
        filterYTree();
    }

    private void filterYTree() {
        // Stays null when there are no y conditions, so filterDataModel returns the model
        // unchanged; the trees are rebuilt either way.
        boolean[] yArray = null;
        if (yBICriteria.getBIConditions() != null && yBICriteria.getBIConditions().size() > 0) {
            //如果条件为空不做任何操作
            yArray = CommonUtils.initFalseArray(bigDataModel.getRowSize());
            int[] filter = BIFilterFactory.getFilterIndex(yBICriteria, yTree);
            for (int aFilter : filter) {
                // Group aFilter covers rows from its own start up to the next group's start, or up
                // to the row count for the last group; y rows are in bigDataModel order, so they
                // are marked directly.
                int start = yConvergeIndex[aFilter];
                int end = (aFilter + 1 == yConvergeIndex.length) ? bigDataModel.getRowSize() : yConvergeIndex[aFilter + 1];
                for (int j = start; j < end; j++) {
                    yArray[j] = true;
                }
            }
        }
        bigDataModel = filterDataModel(bigDataModel, yArray);
        buildTwoTrees();
    }

    private void filterXTree() {
        boolean[] xArray = null;
        if (xBICriteria.getBIConditions() != null && xBICriteria.getBIConditions().size() > 0) {
            //如果条件为空不做任何操作
            xArray = CommonUtils.initFalseArray(bigDataModel.getRowSize());
            int[] filter = BIFilterFactory.getFilterIndex(xBICriteria, xTree);
            for (int aFilter : filter) {
                // Positions here are in sorted x order, so each position j is mapped back to its
                // bigDataModel row through xGroupIndex. For example, with xGroupIndex [2,0,1] and
                // xConvergeIndex [0,2], keeping group 1 covers sorted position 2 and marks row 1.
                int start = xConvergeIndex[aFilter];
                int end = (aFilter + 1 == xConvergeIndex.length) ? bigDataModel.getRowSize() : xConvergeIndex[aFilter + 1];
                for (int j = start; j < end; j++) {
                    xArray[xGroupIndex[j]] = true;
                }
            }
        }
        bigDataModel = filterDataModel(bigDataModel, xArray);
        buildTwoTrees();
    }

    private DataModel filterDataModel(DataModel dataModel, boolean[] array) {
        // Null means there were no conditions, so the model is kept as is.
        if (array == null) {
            return dataModel;
        }
        IntList list = new IntList();
        for (int i = 0; i < array.length; i++) {
            if (array[i]) {
                list.add(i);
            }
        }
        // Kept indexes are ascending, so surviving rows keep their relative order; if nothing is
        // marked, the result has no rows.
        int[] indexes = list.toArray();
        return RowOffsetDataModel.create(dataModel, indexes);
    }

    private void buildTwoTrees() {
        //按行、列拆分数据模型并构建各自的分组信息
        splitDataModel();
        buildGroupInfo();

        // The y model is used in its existing row order, so these converge indexes rely on it
        // already being grouped and sorted by the y dimensions.
        yConvergeIndex = GroupUtils.getConvergeIndexByGroupSortedDataModel(yDataModel, yGroupInfo);
        //构建MetricGroupDataModel加入汇聚的resultset
        DataModel yGroupDataModel = new MetricGroupDataModel(yDataModel, (MetricGroupInfo) yGroupInfo, yConvergeIndex);
        // The x side is not assumed to be sorted: an ascending permutation is computed and applied
        // first, and converge indexes are taken on the reordered view.
        xGroupIndex = GroupUtils.getRowOffsetBySortAsc(xDataModel, xGroupInfo);
        DataModel xGroupDataModel = RowOffsetDataModel.create(xDataModel, xGroupIndex);
        xConvergeIndex = GroupUtils.getConvergeIndexByGroupSortedDataModel(xGroupDataModel, xGroupInfo);
        xGroupDataModel = new MetricGroupDataModel(xGroupDataModel, (MetricGroupInfo) xGroupInfo, xConvergeIndex);

        // Keyed on the first xDimensionSize columns; if two rows share the same values, the later
        // row's index overwrites the earlier one.
        xMap = buildXMap(xGroupDataModel);


        GistOrderBICriteriaHandler handler = new GistOrderBICriteriaHandler();
        // Trees are grown from criteria expanded by gist order, while sort() later also applies
        // the unexpanded criteria.
        BICriteria yexpandbiCriteria = handler.expandBiCriteriaByGistOrder(yBICriteria);
        BICriteria xexpandbiCriteria =handler.expandBiCriteriaByGistOrder(xBICriteria);


        //配置好条件和dimension和滤出好dataModel后就能形成tree
        yTree = Operations.TREE_MAKE.operate(yexpandbiCriteria, yGroupDataModel);
        xTree = Operations.TREE_MAKE.operate(xexpandbiCriteria, xGroupDataModel);
    }

    private void sort() {
        // Gist-order sorting on the expanded criteria runs before the ordinary tree sort, and each
        // is applied to both trees.
        GistOrderBICriteriaHandler handler = new GistOrderBICriteriaHandler();
        BICriteria yexpandbiCriteria = handler.expandBiCriteriaByGistOrder(yBICriteria);
        BICriteria xexpandbiCriteria =handler.expandBiCriteriaByGistOrder(xBICriteria);
        handler.sortGist(yTree, yexpandbiCriteria);
        handler.sortGist(xTree, xexpandbiCriteria);
        Operations.TREE_SORT.operate(yBICriteria, yTree);
        Operations.TREE_SORT.operate(xBICriteria, xTree);
    }

    private DataModel group(DataModel dataModel, BICriteria criteria) {
        return Operations.TREE_MAKE.operate(criteria, dataModel).toDataModel();
    }

    private Map<List<Object>, Integer> buildXMap(DataModel xGroupDataModel) {
        Map<List<Object>, Integer> map = new HashMap<List<Object>, Integer>();
        for (int i = 0; i < xGroupDataModel.getRowSize(); i++) {
            List<Object> list = new ArrayList<Object>();
            for (int j = 0; j < xDimensionSize; j++) {
                list.add(xGroupDataModel.getObject(i, j));
            }
            map.put(list, i);
        }
        return map;
    }

    private void buildGroupInfo() {
        GistOrderBICriteriaHandler handler = new GistOrderBICriteriaHandler();
        // Summary indexes of info follow the column tail laid out by splitDataModel: shared
        // metrics, then yGistOrderSize y-only columns, then xGistOrderSize x-only columns.
        MetricGroupInfo info = SimpleMetricGroupInfo.fromBICriteria(handler.expandBiCriteriaByGistOrder(bigBICriteria));
        int[] yGroupCols = IntStream.range(0, yDimensionSize).toArray();
        // The y side takes every summary except the trailing x-only block, and places them right
        // after its own dimension columns.
        int[] ySummaryCols = IntStream.range(yDimensionSize, yDimensionSize + info.getSummarySize() - xGistOrderSize).toArray();
        int[] ySummaryIndex = IntStream.range(0, info.getSummarySize() - xGistOrderSize).toArray();
        TotalOperation[] yTotalOperations = Arrays.stream(ySummaryIndex).mapToObj(info::getMetricOperation).toArray(TotalOperation[]::new);
        SummaryOperation[] ySummaryOperations = Arrays.stream(ySummaryIndex).mapToObj(info::getOperation).toArray(SummaryOperation[]::new);
        Boolean[] yMetricColumns = Arrays.stream(ySummaryIndex).mapToObj(info::isMetricColumn).toArray(Boolean[]::new);
        yGroupInfo = new SimpleMetricGroupInfo(yGroupCols, ySummaryCols, yMetricColumns, yTotalOperations, ySummaryOperations);

        int[] xGroupCols = IntStream.range(0, xDimensionSize).toArray();
        int[] xSummaryCols = IntStream.range(xDimensionSize, xDimensionSize + info.getSummarySize() - yGistOrderSize).toArray();
        // The x side skips the y-only block. For example, with 5 summaries and one gist column per
        // side, y uses indexes 0 to 3 and x uses 0, 1, 2 and 4, so each side gets 4 summary
        // columns after its dimensions.
        int[] xSummaryIndex = IntStream.range(0, info.getSummarySize()).filter(index -> index < info.getSummarySize() - xGistOrderSize - yGistOrderSize || index >= info.getSummarySize() - xGistOrderSize).toArray();
        TotalOperation[] xTotalOperations = Arrays.stream(xSummaryIndex).mapToObj(info::getMetricOperation).toArray(TotalOperation[]::new);
        SummaryOperation[] xSummaryOperations = Arrays.stream(xSummaryIndex).mapToObj(info::getOperation).toArray(SummaryOperation[]::new);
        Boolean[] xMetricColumn = Arrays.stream(xSummaryIndex).mapToObj(info::isMetricColumn).toArray(Boolean[]::new);
        xGroupInfo = new SimpleMetricGroupInfo(xGroupCols, xSummaryCols, xMetricColumn, xTotalOperations, xSummaryOperations);
    }


    /**
     * 按列将bigDataModel拆分为行(y)和列(x)两个dataModel，普通指标列两边共用
     */
    private void splitDataModel() {
        // With no rows or no columns nothing is split, and both sides view the same model.
        if (bigDataModel.getRowSize() == 0 || bigDataModel.getColumnSize() == 0) {
            xDataModel = bigDataModel;
            yDataModel = bigDataModel;
        } else {
            int cSize = bigDataModel.getColumnSize();
            IntList xOffSet = new IntList();
            IntList yOffSet = new IntList();
            // For example, with 1 y dimension, 1 x dimension, 6 columns and one gist column per
            // side: column 0 goes to y, 1 to x, 2 and 3 to both, 4 to y only and 5 to x only.
            for (int index = 0; index < cSize; index++) {
                if (index < yDimensionSize) {
                    yOffSet.add(index);
                } else if (index < allDimensionSize) {
                    xOffSet.add(index);
                } else if (index < cSize - xGistOrderSize - yGistOrderSize) {
                    yOffSet.add(index);
                    xOffSet.add(index);
                } else if (index < cSize - xGistOrderSize) {
                    yOffSet.add(index);
                } else {
                    xOffSet.add(index);
                }
            }
            xDataModel = ColOffsetDataModel.create(bigDataModel, xOffSet.toArray());
            yDataModel = ColOffsetDataModel.create(bigDataModel, yOffSet.toArray());
        }


    }


}
