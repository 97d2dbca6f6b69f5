/*
 * Produces an aggregate window column (sum, min, max or avg of one field) over the whole table, or
 * over each group when partition fields are added. No order field is set, so every row of a
 * partition receives the same aggregate value.
 */
package com.solberix.spider.etl.meta.analysisfunction.sparkSQLBuild;

import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.analysisfunction.SumType;

public class SumFunction extends WindowFunctionPara {
    private String sumField;
    private SumType sumType;
    private String sumPrefix;

    public SumFunction(String sumField, SumType sumType) {
        this.sumField = sumField;
        this.sumType = sumType;
        initSumPrefix();
    }

    public SumFunction(String sumField, SumType sumType, String alias) {
        super(alias);
        this.sumField = sumField;
        this.sumType = sumType;
        initSumPrefix();
    }

    @Override
    String getFunctionSqlText() {
        // Example: SumFunction("price", AVG) yields avg(price) with the name escaped. With no
        // partitions, the base class then appends " over()".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(sumPrefix)
                .append("(").append(EscapeUtil.getEscapeName(sumField))
                .append(")");
        return stringBuilder.toString();
    }

    public void addGroupField(String groupField) {
        overFunction.addPartitionField(groupField);
    }

    private void initSumPrefix() {
        // The four listed SumType constants map to the SQL function of the same lowercase name,
        // and any other constant leaves sumPrefix unset. A null sumType makes this switch throw
        // NullPointerException.
        switch (sumType) {
            case SUM:
                sumPrefix = "sum";
                break;
            case MIN:
                sumPrefix = "min";
                break;
            case MAX:
                sumPrefix = "max";
                break;
            case AVG:
                sumPrefix = "avg";
                break;
            default:
                break;
        }
    }
}
