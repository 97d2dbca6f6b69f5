/*
 * Extends DefaultSummaryCreator so that basic targets listed in tierTargetIndex get
 * SolidifyingSummary objects whose values come from trees already computed in a TierProcessorUnit.
 * Other targets take the default path. On the first tier target, initMap walks each model tree
 * together with its criteria. For every node whose depth equals that criteria's dimension count,
 * it stores the summaries of all tier targets under a TreeGroupInfo key. The map is built once and
 * shared by all SolidifyingSummary instances, and each reads its own slot.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.model.MapSummaryContainer;
import com.solberix.spider.impl.tree.utils.TreeGroupInfoUtils;
import com.solberix.utils.CompareUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

public class TierSolidifyingSummaryCreator extends DefaultSummaryCreator {

    private TierProcessorUnit<DataModelTree> unit;
    private List<Integer> tierTargetIndex;
    /**
     * Null until the first tier target is requested. Each array holds one value per
     * tierTargetIndex entry, in the list's order.
     */
    private Map<TreeGroupInfo, double[]> summaryMap = null;


    public TierSolidifyingSummaryCreator(TierProcessorUnit<DataModelTree> unit, TreeArrayInfo treeArrayInfo, List<Integer> tierTargetIndex) {
        super(unit.getBigCriteria(), treeArrayInfo);
        this.unit = unit;
        this.tierTargetIndex = tierTargetIndex;
    }

    @Override
    protected Summary getBasicSummary(int summaryIndex, BIBasicTarget target) {
        if (!isTierTarget(summaryIndex)) {
            return super.getBasicSummary(summaryIndex, target);
        } else {
            if (needInit()) {
                initMap();
            }
            // Slot in the shared arrays for this target; for example, with tierTargetIndex [3, 5],
            // summaryIndex 5 reads slot 1.
            int tierIndex = tierTargetIndex.indexOf(summaryIndex);
            return new SolidifyingSummary(treeArrayInfo, MapSummaryContainer.create(summaryMap, array -> array[tierIndex]));
        }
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
        List<BICriteria> biCriteriaList = unit.getBiCriterias();
        // Models and criteria are paired by list position, and the loop count comes from the
        // criteria list.
        IntStream.range(0, biCriteriaList.size()).forEach(i -> {
            int dimensionSize = biCriteriaList.get(i).getBIDimensions().size();
            DataModelTree tree = models.get(i);
            Map<TreeGroupInfo, RectangularCoordinate> treeGroupInfoMap = TreeGroupInfoUtils.throughTree(tree);
            // Keeps only nodes whose X coordinate equals the dimension count. If a later tree
            // yields the same key, map.put overwrites the earlier entry.
            treeGroupInfoMap.entrySet().stream().filter(entry -> CompareUtils.isEqual(entry.getValue().getX(), dimensionSize)).forEach(entry -> map.put(entry.getKey(), getSummaryArray(tree, entry.getValue())));
        });
        summaryMap = map;
    }

    private double[] getSummaryArray(DataModelTree dataModelTree, RectangularCoordinate position) {
        // Each tier target index doubles as the summary index read from the tree at the node's (X,
        // Y) position.
        return tierTargetIndex.stream().mapToDouble(i -> dataModelTree.getSummary(position.getX(), position.getY(), i)).toArray();
    }

}
