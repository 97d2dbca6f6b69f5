/*
 * Ranking over all rows. It holds the field to rank and whether the ranking is ascending or
 * descending.
 */
package com.solberix.spider.etl.meta.analysisfunction;

public class RankInAllField implements AnalysisFunctionValueInAllField {
    private String targetField;
    private RankType rankType;

    public RankInAllField(String targetField, RankType rankType) {
        this.targetField = targetField;
        this.rankType = rankType;
    }

    @Override
    public String getTargetField() {
        return targetField;
    }
    public RankType getRankType(){
        return rankType;
    }
}
