/*
 * Adds a rank for each row by the target field within its group, the groups being formed from the
 * group field list, in ascending or descending order. Ties share a rank and leave a gap, so values
 * 5, 7, 7 in one group rank 1, 2, 2 ascending, and each new group starts again at 1.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.analysisfunction.RankInGroupField;
import com.solberix.spider.etl.meta.analysisfunction.RankType;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.expressions.Window;
import org.apache.spark.sql.functions;

public class RankInGroupFunction extends AbstractAnalysisFunction {

    private RankInGroupField rankInGroupField;

    public RankInGroupFunction(String addColName, RankInGroupField rankInGroupField) {
        super(addColName);
        this.rankInGroupField = rankInGroupField;
    }

    @Override
    public Dataset<Row> apply(Dataset<Row> dataFrame) {
        RankType rankType = rankInGroupField.getRankType();
        if (rankType == RankType.ASC) {
            // Ordering by the name alone uses Spark's default ascending order.
            dataFrame = dataFrame.withColumn(addColName, functions.rank().over(Window.partitionBy(this.transferToSeqOfColumns(rankInGroupField.getGroupFieldList())).orderBy(EscapeUtil.getEscapeName(rankInGroupField.getTargetField()))));
        } else if (rankType == RankType.DESC) {
            dataFrame = dataFrame.withColumn(addColName, functions.rank().over(Window.partitionBy(this.transferToSeqOfColumns(rankInGroupField.getGroupFieldList())).orderBy(functions.col(EscapeUtil.getEscapeName(rankInGroupField.getTargetField())).desc())));
        } else {
            throw new DSUnsupportedException("The Rank_In_All rankType: " + rankType + " is not supported");
        }
        return dataFrame;
    }
}
