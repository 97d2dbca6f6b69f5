/*
 * Builds a running-total column: sum of one field over a window ordered by a fixed row-index
 * column, framed from the first row to the current one, and optionally partitioned by group
 * fields.
 */
package com.solberix.spider.etl.meta.analysisfunction.sparkSQLBuild;

import com.solberix.spider.compute.join.util.EscapeUtil;

public class CumulativeFunction extends WindowFunctionPara {
    private String cumulativeField;
    /**
     * The ordering column for every cumulative window. The SQL refers to it by exactly this name,
     * so the queried table needs a column with that name.
     */
    public static final String ROW_INDEX_FIELD = "a4eb951977074c3a8bbac253b3f250af";

    public CumulativeFunction(String cumulativeField) {
        this.cumulativeField = cumulativeField;
        // The cumulative flag makes OverFunction end the clause with a frame of all preceding
        // rows.
        overFunction.setCumulative(true);
        addOrderInOverFunction();
    }

    public CumulativeFunction(String cumulativeField, String alias) {
        super(alias);
        this.cumulativeField = cumulativeField;
        overFunction.setCumulative(true);
        addOrderInOverFunction();
    }

    @Override
    String getFunctionSqlText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("sum(")
                .append(EscapeUtil.getEscapeName(cumulativeField))
                .append(")");
        return stringBuilder.toString();
    }

    public void addGroupField(String groupField) {
        overFunction.addPartitionField(groupField);
    }

    private void addOrderInOverFunction() {
        overFunction.setOrderField(ROW_INDEX_FIELD);
    }
}
