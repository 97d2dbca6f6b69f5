/*
 * Returned by a save to carry the join result counts reported for that save's Spark job group.
 */
package com.solberix.spider.sparksql;

import java.util.List;

public class TableSavedInfo {
    private List<JoinResultInfo> joinResultInfos;

    public TableSavedInfo(List<JoinResultInfo> joinResultInfos) {
        this.joinResultInfos = joinResultInfos;
    }

    public List<JoinResultInfo> getJoinResultInfos() {
        return joinResultInfos;
    }
}
