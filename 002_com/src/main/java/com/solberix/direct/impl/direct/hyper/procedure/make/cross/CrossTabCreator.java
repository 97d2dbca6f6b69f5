/*
 * Builds a CrossTab from one data model whose columns hold, in order, y dimensions, x dimensions,
 * shared summary columns, y gist-order columns and x gist-order columns. create runs its steps in
 * a fixed order. splitCriteria sets the dimension and gist-order sizes. buildTwoTrees uses those
 * sizes to split the columns, build the group infos, group the rows and make the y and x trees.
 * sort orders those trees, checkMaxSize caps the cell count, and CrossInfoCreator maps every
 * source row to a cell before summaries are attached. Intermediate results live in instance fields
 * that later steps read.
 */
package com.solberix.direct.impl.direct.hyper.procedure.make.cross;

import com.solberix.api.datamodel.operation.group.GroupInfo;
import com.solberix.api.datamodel.operation.group.GroupUtils;
import com.solberix.api.datamodel.operation.summary.SummaryOperation;
import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.base.list.IntList;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.ProcedureHelper;
import com.solberix.direct.impl.direct.hyper.procedure.group.HyperSummaryOperationFactory;
import com.solberix.direct.impl.direct.hyper.procedure.operation.DirectHyperOperations;
import com.solberix.direct.impl.direct.hyper.procedure.sort.GistOrderHyperCriteriaHandler;
import com.solberix.direct.impl.direct.hyper.procedure.sort.HyperSortUtil;
import com.solberix.exception.OutOfMaxSizeException;
import com.solberix.impl.datamodel.ColOffsetDataModel;
import com.solberix.impl.datamodel.RowOffsetDataModel;
import com.solberix.spider.impl.bi.group.MetricGroupInfo;
import com.solberix.spider.impl.bi.group.SimpleMetricGroupInfo;
import com.solberix.spider.impl.bi.model.cross.CrossTabCacheImp;
import com.solberix.spider.impl.bi.model.cross.CrossTabImp;
import com.solberix.spider.impl.bi.model.cross.MetricGroupDataModel;
import com.solberix.spider.impl.bi.model.cross.summary.CrossInfo;
import com.solberix.spider.impl.bi.model.cross.summary.CrossSummaryCreator;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

public class CrossTabCreator {
    /**
     * Exclusive upper bound on row groups times column groups: 100000000 cells.
     */
    private static final int CROSS_TAB_MAX_SIZE = 100000000;

    /**
     * Converge index arrays from GroupUtils; their lengths are the group counts on each axis, used
     * by checkMaxSize and CrossInfo.
     */
    private int[] yConvergeIndex;
    private int[] xConvergeIndex;
    /**
     * Row order of the x model after an ascending sort by x groups; the grouped x model reads its
     * rows through this order.
     */
    private int[] xGroupIndex;

    private DataModelTree xTree;
    private DataModelTree yTree;
    private DataModel bigDataModel;
    private DataModel xDataModel;
    private DataModel yDataModel;
    private HyperCriteria bigCriteria;
    private HyperCriteria xCriteria;
    private HyperCriteria yCriteria;
    private GroupInfo xGroupInfo;
    private GroupInfo yGroupInfo;
    private int xDimensionSize;
    private int yDimensionSize;
    private int allDimensionSize;
    private int xGistOrderSize;
    private int yGistOrderSize;

    /**
     * Maps an x dimension key to its row in the grouped x model; CrossInfoCreator uses that row as
     * the cross column.
     */
    private Map<List<Object>, Integer> xMap;

    public CrossTabCreator(DataModel bigDataModel, HyperCriteria biCriteria) {
        this.bigDataModel = bigDataModel;
        this.bigCriteria = biCriteria;
    }

    public CrossTab create() {
        splitCriteria();
        buildTwoTrees();
        // The summary creator is built from the big criteria before the trees are sorted, and it
        // is applied only once CrossInfo exists.
        CrossSummaryCreator crossSummaryCreator = new DefaultCrossSummaryCreator(bigCriteria);

        sort();


        // Runs after buildTwoTrees has set the converge indexes, and before CrossInfo is created
        // with those sizes.
        checkMaxSize();
        CrossInfo crossInfo = new CrossInfoCreator().create(bigDataModel, bigCriteria, yConvergeIndex, xConvergeIndex, yDimensionSize, xDimensionSize, xMap, yTree, xTree);

        crossInfo.setSummaries(crossSummaryCreator.create(crossInfo));
        CrossTab crossTab = CrossTabImp.create(crossInfo, yTree, xTree);
        if (useCrossTabSummaryCache()) {
            // Null summaries count as zero when sizing the cache.
            return CrossTabCacheImp.create(crossTab, bigCriteria.getSummaries() == null ? 0 : bigCriteria.getSummaries().size());
        } else {
            return crossTab;
        }
    }

    private boolean useCrossTabSummaryCache() {
        // Returns true, so create always returns the cached wrapper.
        return true;
    }


    private void splitCriteria() {
        // The splitter yields separate y and x criteria plus the number of gist-order columns each
        // axis adds. These sizes fix the column layout used by splitDataModel and buildGroupInfo.
        HyperCriteriaSplitor spilt = new HyperCriteriaSplitor(bigCriteria).spilt();
        yCriteria = spilt.getYCriteria();
        xCriteria = spilt.getXCriteria();
        xDimensionSize = xCriteria.getDimensions().size();
        yDimensionSize = yCriteria.getDimensions().size();
        allDimensionSize = xDimensionSize + yDimensionSize;
        xGistOrderSize = spilt.getxGistOrder();
        yGistOrderSize = spilt.getyGistOrder();
    }

    private void checkMaxSize() {
        int height = yConvergeIndex == null ? 0 : yConvergeIndex.length;
        int length = xConvergeIndex == null ? 0 : xConvergeIndex.length;
        // The cast to long keeps the product from overflowing int. For example, 20000 row groups
        // by 5000 column groups is exactly 100000000, which is rejected because the test is >=.
        if ((long) height * length >= CROSS_TAB_MAX_SIZE) {
            throw new OutOfMaxSizeException(CROSS_TAB_MAX_SIZE + ":CrossTab is too large, row : " + height + " col : " + length, CROSS_TAB_MAX_SIZE);
        }
    }

    private void buildTwoTrees() {
        splitDataModel();
        buildGroupInfo();
        // The y rows are grouped in the order they already have, while the x rows are first
        // reordered ascending by group. Rows of the big model must therefore already be ordered by
        // their y keys, which CrossInfoCreator also relies on.
        yConvergeIndex = GroupUtils.getConvergeIndexByGroupSortedDataModel(yDataModel, yGroupInfo);
        DataModel yGroupDataModel = new MetricGroupDataModel(yDataModel, (MetricGroupInfo) yGroupInfo, yConvergeIndex);
        xGroupIndex = GroupUtils.getRowOffsetBySortAsc(xDataModel, xGroupInfo);
        DataModel xGroupDataModel = RowOffsetDataModel.create(xDataModel, xGroupIndex);
        xConvergeIndex = GroupUtils.getConvergeIndexByGroupSortedDataModel(xGroupDataModel, xGroupInfo);
        // The grouped x model wraps the sorted view, so its row i is x group i, the index stored
        // in xMap.
        xGroupDataModel = new MetricGroupDataModel(xGroupDataModel, (MetricGroupInfo) xGroupInfo, xConvergeIndex);
        xMap = buildXMap(xGroupDataModel);
        // Tree building uses criteria extended with sort and gist-order entries; sort() computes
        // these again.
        HyperCriteria extendYCriteria = extendCriteria(yCriteria);
        HyperCriteria extendXCriteria = extendCriteria(xCriteria);
        yTree = DirectHyperOperations.TREE_MAKE.operate(extendYCriteria, yGroupDataModel);
        xTree = DirectHyperOperations.TREE_MAKE.operate(extendXCriteria, xGroupDataModel);
    }

    private void sort() {
        GistOrderHyperCriteriaHandler handler = new GistOrderHyperCriteriaHandler();

        HyperCriteria extendYCriteria = extendCriteria(yCriteria);
        HyperCriteria extendXCriteria = extendCriteria(xCriteria);

        // On each tree, gist sorting runs before the general sort, and both use freshly extended
        // criteria.
        handler.sortGist(yTree, extendYCriteria);
        handler.sortGist(xTree, extendXCriteria);
        DirectHyperOperations.SORT.operate(extendYCriteria, yTree);
        DirectHyperOperations.SORT.operate(extendXCriteria, xTree);
    }

    private Map<List<Object>, Integer> buildXMap(DataModel xGroupDataModel) {
        Map<List<Object>, Integer> map = new HashMap<>();
        for (int i = 0; i < xGroupDataModel.getRowSize(); i++) {
            List<Object> list = new ArrayList<>();
            for (int j = 0; j < xDimensionSize; j++) {
                list.add(xGroupDataModel.getObject(i, j));
            }
            // Keys are the first xDimensionSize values of each grouped row; if two rows share a
            // key, the later row index replaces the earlier one.
            map.put(list, i);
        }
        return map;
    }

    /**
     * 只和汇总条件柱相关，汇总条件本身的汇总行为
     */
    private MetricGroupInfo buildMerticGroupInfo(HyperCriteria criteria) {
        // A null criteria gives an info with no group columns, summaries or operations.
        if (criteria == null) {
            return new SimpleMetricGroupInfo(new int[0], new int[0], new Boolean[0], new TotalOperation[0], new SummaryOperation[0]);
        }
        int groupSize = criteria.getDimensions().size();
        // Only BasicHyperSummary entries get a summary column, which matches the lists from
        // HyperSummaryOperationFactory and getMetricColumn; both keep only basic summaries, in
        // order. getSummaries is streamed directly, so it must not be null here.
        int summarySize = (int) criteria.getSummaries().stream().filter(hyperSummary -> hyperSummary instanceof BasicHyperSummary).count();
        int[] groupCol = IntStream.range(0, groupSize).toArray();
        // Summary columns follow the group columns: with 3 dimensions and 2 basic summaries,
        // groupCol is [0,1,2] and summaryIndex is [3,4].
        int[] summaryIndex = IntStream.range(groupSize, groupSize + summarySize).toArray();
        List<SummaryOperation> summaryOperations = HyperSummaryOperationFactory.INSTANCE.parsePostGroupSummary(criteria);
        List<TotalOperation> totalOperations = HyperSummaryOperationFactory.INSTANCE.parseTotalOperation(criteria);
        Boolean[] metricColumns = getMetricColumn(criteria);
        return new SimpleMetricGroupInfo(groupCol, summaryIndex, metricColumns, totalOperations.toArray(new TotalOperation[0]), summaryOperations.toArray(new SummaryOperation[0]));
    }

    private Boolean[] getMetricColumn(HyperCriteria criteria) {
        if (CollectionUtils.isEmpty(criteria.getSummaries())) {
            return new Boolean[0];
        }
        List<HyperSummary> selectedSummary = CollectionUtils.copy(criteria.getSummaries());
        // One flag per basic summary, true when ProcedureHelper counts it as part of a metric
        // among the selected summaries.
        return criteria.getSummaries().stream().filter(hyperSummary -> hyperSummary instanceof BasicHyperSummary).map(hyperSummary -> ProcedureHelper.isMetric(hyperSummary, selectedSummary)).toArray(Boolean[]::new);
    }


    private HyperCriteria extendCriteria(HyperCriteria criteria) {
        GistOrderHyperCriteriaHandler handler = new GistOrderHyperCriteriaHandler();

        // Sort extension happens first, and gist-order expansion then works on its result.
        HyperCriteria extendCriteria = HyperSortUtil.extendSort(criteria);
        return handler.expandHyperCriteriaByGistOrder(extendCriteria);
    }

    private void buildGroupInfo() {
        // The info covers every summary of the extended big criteria in order: shared summaries,
        // then y gist-order entries, then x gist-order entries. The slices below pick out each
        // axis's part.
        MetricGroupInfo info = buildMerticGroupInfo(extendCriteria(bigCriteria));
        //yGroupInfo下列已经加在维度上了
        int[] yGroupCols = IntStream.range(0, yDimensionSize).toArray();
        // The y model holds its dimensions and then every summary column except the trailing x
        // gist-order ones. With yDimensionSize 2, 5 summaries and 1 x gist column, ySummaryCols is
        // [2,3,4,5] and ySummaryIndex is [0,1,2,3].
        int[] ySummaryCols = IntStream.range(yDimensionSize, yDimensionSize + info.getSummarySize() - xGistOrderSize).toArray();
        //配合传入的汇总条件
        int[] ySummaryIndex = IntStream.range(0, info.getSummarySize() - xGistOrderSize).toArray();
        // ySummaryIndex picks the operations and metric flags out of the full info, so each y
        // summary column lines up with its own operation.
        TotalOperation[] yTotalOperations = Arrays.stream(ySummaryIndex).mapToObj(info::getMetricOperation).toArray(TotalOperation[]::new);
        SummaryOperation[] ySummaryOperations = Arrays.stream(ySummaryIndex).mapToObj(info::getOperation).toArray(SummaryOperation[]::new);
        Boolean[] yMetricColumns = Arrays.stream(ySummaryIndex).mapToObj(info::isMetricColumn).toArray(Boolean[]::new);
        yGroupInfo = new SimpleMetricGroupInfo(yGroupCols, ySummaryCols, yMetricColumns, yTotalOperations, ySummaryOperations);

        //xGroupInfo下列已经加在维度上了
        int[] xGroupCols = IntStream.range(0, xDimensionSize).toArray();
        // The x axis keeps the shared summaries and its own gist-order columns but skips the y
        // gist block. With 5 summaries and one gist column per axis, xSummaryIndex is [0,1,2,4];
        // index 3, the y gist entry, is left out.
        int[] xSummaryCols = IntStream.range(xDimensionSize, xDimensionSize + info.getSummarySize() - yGistOrderSize).toArray();
        //配合传入的汇总条件
        int[] xSummaryIndex = IntStream.range(0, info.getSummarySize()).filter(index -> index < info.getSummarySize() - xGistOrderSize - yGistOrderSize || index >= info.getSummarySize() - xGistOrderSize).toArray();
        TotalOperation[] xTotalOperations = Arrays.stream(xSummaryIndex).mapToObj(info::getMetricOperation).toArray(TotalOperation[]::new);
        SummaryOperation[] xSummaryOperations = Arrays.stream(xSummaryIndex).mapToObj(info::getOperation).toArray(SummaryOperation[]::new);
        Boolean[] xMetricColumn = Arrays.stream(xSummaryIndex).mapToObj(info::isMetricColumn).toArray(Boolean[]::new);
        xGroupInfo = new SimpleMetricGroupInfo(xGroupCols, xSummaryCols, xMetricColumn, xTotalOperations, xSummaryOperations);
    }

    private void splitDataModel() {
        // An empty model is used whole on both axes, since there are no columns to split.
        if (bigDataModel.getRowSize() == 0 || bigDataModel.getColumnSize() == 0) {
            xDataModel = bigDataModel;
            yDataModel = bigDataModel;
        } else {
            int cSize = bigDataModel.getColumnSize();
            IntList xOffSet = new IntList();
            IntList yOffSet = new IntList();
            // The column layout is [y dims][x dims][shared summaries][y gist][x gist]. With
            // yDimensionSize 2, xDimensionSize 1, 8 columns and one gist column per axis, y gets
            // [0,1,3,4,5,6] and x gets [2,3,4,5,7].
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
