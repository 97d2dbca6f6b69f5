/*
 * Builds summaries for a tree merged from group tier split results. Summary indexes listed in
 * tierTargetIndex are read from the split trees, and every other index goes to the parent creator,
 * which works with the biggest criteria. The first time a tier index is requested, initMap walks
 * each split tree once. It keeps the nodes whose depth equals that piece's dimension count and
 * stores their tier values by group. Later requests reuse that map.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split;

import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.make.tree.DirectSummaryCreator;
import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;
import com.solberix.spider.impl.model.MapSummaryContainer;
import com.solberix.spider.impl.tree.model.array.SolidifyingSummary;
import com.solberix.spider.impl.tree.model.array.Summary;
import com.solberix.spider.impl.tree.model.array.TreeArrayInfo;
import com.solberix.spider.impl.tree.model.array.TreeGroupInfo;
import com.solberix.spider.impl.tree.utils.TreeGroupInfoUtils;
import com.solberix.utils.CompareUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

public class TierSplitSummaryCreator extends DirectSummaryCreator {
    private TierSplitProcessorUnit<DataModelTree> unit;
    private List<Integer> tierTargetIndex;
    /**
     * Stays null until the first tier target is requested. Each array holds one value per
     * tierTargetIndex entry, in that list's order.
     */
    private Map<TreeGroupInfo, double[]> summaryMap = null;

    public TierSplitSummaryCreator(TierSplitProcessorUnit<DataModelTree> unit, TreeArrayInfo treeArrayInfo, List<Integer> tierTargetIndex) {
        super(unit.getBigCriteria(), treeArrayInfo);
        this.unit = unit;
        this.tierTargetIndex = tierTargetIndex;
    }

    @Override
    protected Summary getBasicSummary(int summaryIndex, BasicHyperSummary basicSummary) {
        if (!isTierTarget(summaryIndex)) {
            return super.getBasicSummary(summaryIndex, basicSummary);
        }
        if (needInit()) {
            initMap();
        }
        // The position in the list picks the array slot: with tierTargetIndex [2, 5], summaryIndex
        // 5 reads array[1].
        int tierIndex = tierTargetIndex.indexOf(summaryIndex);
        return new SolidifyingSummary(treeArrayInfo, MapSummaryContainer.create(summaryMap,
                array -> array[tierIndex]));
    }

    private boolean isTierTarget(int summaryIndex) {
        return tierTargetIndex.contains(summaryIndex);
    }

    private boolean needInit() {
        return summaryMap == null;
    }

    private void initMap() {
        Map<TreeGroupInfo, double[]> map = new HashMap<>();
        List<DataModelTree> models = unit.getModels();
        List<HyperCriteria> hyperCriteriaList = unit.getHyperCriterias();
        // Pieces are handled in list order, so when two trees give the same group, the later
        // piece's values replace the earlier ones in the HashMap.
        IntStream.range(0, hyperCriteriaList.size()).forEach(index -> {
            int dimensionSize = hyperCriteriaList.get(index).getDimensions().size();
            DataModelTree tree = models.get(index);
            Map<TreeGroupInfo, RectangularCoordinate> treeGroupInfoMap = TreeGroupInfoUtils.throughTree(tree);
            treeGroupInfoMap.entrySet().stream()
                    .filter(entry -> CompareUtils.isEqual(entry.getValue().getX(), dimensionSize))
                    .forEach(entry ->
                            map.put(entry.getKey(), getSummaryArray(tree, entry.getValue())));
        });
        summaryMap = map;

    }

    private double[] getSummaryArray(DataModelTree dataModelTree, RectangularCoordinate position) {
        return tierTargetIndex.stream().mapToDouble(index ->
                dataModelTree.getSummary(position.getX(), position.getY(), index)
        ).toArray();
    }
}
