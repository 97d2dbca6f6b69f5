/*
 * Creates summaries for table-calculation targets when a first-pass tree already exists. Targets
 * flagged isSecond go to DefaultSummaryCreator. Other targets get a SolidifyingSummary backed by a
 * map from TreeGroupInfo to the value stored at that node's coordinate in firstTree. The
 * node-to-coordinate map is built from firstTree once, on the first non-second request, and reused
 * for every later summary index.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.model.DataModelTree;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;
import com.solberix.spider.impl.model.MapSummaryContainer;
import com.solberix.spider.impl.tree.utils.TierTargetExpandUtils;
import com.solberix.spider.impl.tree.utils.TreeGroupInfoUtils;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class SecondCalculateSummaryCreator extends DefaultSummaryCreator {

    private DataModelTree firstTree;
    private int expandSize;
    /**
     * Starts empty, and emptiness means not yet built. If throughTree itself yields an empty map,
     * it is rebuilt on every request.
     */
    private Map<TreeGroupInfo, RectangularCoordinate> firstMap = new HashMap<>();

    public SecondCalculateSummaryCreator(BICriteria biCriteria, TreeArrayInfo treeArrayInfo, DataModelTree firstTree) {
        super(biCriteria, treeArrayInfo);
        this.firstTree = firstTree;
        // The expand size is taken from the first target only and used when walking firstTree.
        expandSize = TierTargetExpandUtils.getExpandSize(CollectionUtils.getFirstElement(biCriteria.getBITargets()));
    }

    private void initMap() {
        firstMap = TreeGroupInfoUtils.throughTree(firstTree, expandSize);
    }

    private Map<TreeGroupInfo, Double> buildSummaryMap(int summaryIndex) {
        // Keeps the keys of firstMap and reads one value per key for the requested summary index.
        // Keys come from a map, so toMap sees no duplicates.
        return firstMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> getSummary(entry.getValue(), summaryIndex)));
    }

    private double getSummary(RectangularCoordinate coordinate, int summaryIndex) {
        // The node's x and y coordinates, plus the summary index, select the stored first-pass
        // value.
        return firstTree.getSummary(coordinate.getX(), coordinate.getY(), summaryIndex);
    }

    @Override
    protected Summary getSingleTableCalSummary(int summaryIndex, BITableCalSingleTarget target, TreeArrayInfo treeArrayInfo) {
        // Second-flagged targets are computed by DefaultSummaryCreator; all others take fixed
        // values from firstTree.
        if (target.isSecond()) {
            return super.getSingleTableCalSummary(summaryIndex, target, treeArrayInfo);
        } else {
            if (needInit()) {
                initMap();
            }
            return new SolidifyingSummary(treeArrayInfo, MapSummaryContainer.create(buildSummaryMap(summaryIndex)));
        }
    }

    @Override
    protected Summary getMultiTableCalSummary(int summaryIndex, BITableCalMultiTarget target) {
        // Same split as the single-target case; multi targets that are not flagged second also get
        // a map-backed SolidifyingSummary.
        if (target.isSecond()) {
            return super.getMultiTableCalSummary(summaryIndex, target);
        } else {
            if (needInit()) {
                initMap();
            }
            return new SolidifyingSummary(treeArrayInfo, MapSummaryContainer.create(buildSummaryMap(summaryIndex)));
        }
    }

    private boolean needInit() {
        return firstMap.isEmpty();
    }
}
