/*
 * Adds a rank for every row by the target field across the whole Dataset, ascending or descending
 * as configured. rank gives ties the same number and leaves gaps, so ascending values 10, 20, 20,
 * 30 get 1, 2, 2, 4.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.analysisfunction.RankInAllField;
import com.solberix.spider.etl.meta.analysisfunction.RankType;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.expressions.Window;
import org.apache.spark.sql.functions;

public class RankInAllFunction extends AbstractAnalysisFunction {

    private final RankInAllField rankInAllField;

    public RankInAllFunction(String addColName, RankInAllField rankInAllField) {
        super(addColName);
        this.rankInAllField = rankInAllField;
    }

    @Override
    public Dataset<Row> apply(Dataset<Row> dataFrame) {
        RankType rankType = rankInAllField.getRankType();
        Column column = functions.col(EscapeUtil.getEscapeName(rankInAllField.getTargetField()));
        // A null rank type makes the switch throw NullPointerException; any type other than ASC or
        // DESC is rejected.
        switch (rankType) {
            case ASC:
                column = column.asc();
                break;
            case DESC:
                column = column.desc();
                break;
            default:
                throw new DSUnsupportedException("The Rank_In_All rankType: " + rankType + " is not supported");
        }
        // With no partition, Spark moves all rows into one partition to compute this window.
        return dataFrame.withColumn(addColName, functions.rank().over(Window.orderBy(column)));
    }
}
