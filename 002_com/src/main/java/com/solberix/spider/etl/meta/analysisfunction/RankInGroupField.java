/*
 * Ranking within groups. It combines the field to rank, the grouping field list and the rank
 * direction, and all three are set once in the constructor.
 */
package com.solberix.spider.etl.meta.analysisfunction;

import java.util.List;

public class RankInGroupField implements AnalysisFunctionValueInGroupField {

    private String targetField;
    /**
     * The list reference is kept as given, so the caller's later changes show through
     * getGroupFieldList.
     */
    private List<String> groupFieldList;
    private RankType rankType;

    public RankInGroupField(String targetField, List<String> groupFieldList, RankType rankType) {
        this.targetField = targetField;
        this.groupFieldList = groupFieldList;
        this.rankType = rankType;
    }

    @Override
    public String getTargetField() {
        return targetField;
    }

    @Override
    public List<String> getGroupFieldList() {
        return groupFieldList;
    }

    public RankType getRankType() {
        return rankType;
    }

}
