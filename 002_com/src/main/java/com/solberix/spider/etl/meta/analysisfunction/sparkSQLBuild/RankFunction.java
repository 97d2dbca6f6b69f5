/*
 * Produces a rank() window column. Its over clause orders by the rank field, ascending for
 * RankType.ASC and descending otherwise, and is optionally partitioned by group fields.
 */
package com.solberix.spider.etl.meta.analysisfunction.sparkSQLBuild;

import com.solberix.spider.etl.meta.analysisfunction.RankType;

public class RankFunction extends WindowFunctionPara {
    private RankType rankType;
    private String rankField;

    public RankFunction(String rankField, RankType rankType) {
        this.rankType = rankType;
        this.rankField = rankField;
        initOverFunction();
    }

    public RankFunction(String rankField, RankType rankType, String alias) {
        super(alias);
        this.rankType = rankType;
        this.rankField = rankField;
        initOverFunction();
    }

    @Override
    String getFunctionSqlText() {
        return "rank()";
    }

    /**
     * Must run after rankType and rankField are assigned, since it reads both. A null rankType is
     * not ASC, so it takes the descending branch.
     */
    private void initOverFunction() {
        if (rankType == RankType.ASC) {
            overFunction.setOrderField(rankField);
        } else {
            overFunction.setOrderFieldDesc(rankField);
        }
    }

    public void addGroupField(String groupField) {
        overFunction.addPartitionField(groupField);
    }
}
