/*
 * Creates cross summaries for a second pass over a cross table, reusing the results of a first
 * pass. Table-calculation targets marked second are built as usual by the parent creator. Any
 * other table-calculation target becomes a SolidifyingCrossSummary whose values are read from the
 * first-pass CrossInfo when it is created and are keyed by CrossTabInfo.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.spider.impl.bi.model.cross.CrossTabInfo;
import com.solberix.spider.impl.bi.model.cross.CrossTabPosition;
import com.solberix.spider.impl.model.MapSummaryContainer;

import java.util.Map;
import java.util.stream.Collectors;

public class SecondCrossSummaryCreator extends DefaultCrossSummaryCreator {
    /**
     * Maps each cell's dimension-value key to its position in the first-pass table; it is used
     * only to read frozen values.
     */
    private Map<CrossTabInfo, CrossTabPosition> originMap;
    private CrossInfo originCrossInfo;

    public SecondCrossSummaryCreator(BICriteria biCriteria, DataModel bigDataModel, CrossInfo originCrossInfo,
                                     Map<CrossTabInfo, CrossTabPosition> originMap) {
        super(biCriteria, bigDataModel);
        this.originCrossInfo = originCrossInfo;
        this.originMap = originMap;
    }

    @Override
    protected CrossSummary createTableCalculateSingleSummary(BITableCalSingleTarget target, CrossInfo crossInfo, int summaryIndex) {
        //如果是二次计算表间计算，则和普通流程一样
        if (target.isSecond()) {
            return super.createTableCalculateSingleSummary(target, crossInfo, summaryIndex);
        } else {
            //如果是固化表间计算，则重新构建map
            return new SolidifyingCrossSummary(crossInfo, MapSummaryContainer.create(buildCrossSummaryMap(summaryIndex)));
        }
    }

    @Override
    protected CrossSummary createTableCalculateMultiSummary(BITableCalMultiTarget target, CrossInfo crossInfo, int summaryIndex) {
        if (target.isSecond()) {
            return super.createTableCalculateMultiSummary(target, crossInfo, summaryIndex);
        } else {
            return new SolidifyingCrossSummary(crossInfo, MapSummaryContainer.create(buildCrossSummaryMap(summaryIndex)));
        }
    }

    /**
     * Builds one entry per originMap key, reading the summary at the same index from the
     * first-pass table at that key's position. The keys come from a map, so toMap never meets a
     * duplicate, and the boxed doubles are never null.
     */
    private Map<CrossTabInfo, Double> buildCrossSummaryMap(int basicSummaryIndex) {
        return originMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> {
            CrossTabPosition position = entry.getValue();
            return originCrossInfo.getSummary(basicSummaryIndex, position.getXColumn(), position.getXPos(), position.getYColumn(), position.getYPos());
        }));
    }
}
