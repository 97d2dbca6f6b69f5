/*
 * Base for the window-function steps: each subclass is applied to a Dataset and adds one column,
 * whose name is kept in addColName.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.spider.compute.join.util.EscapeUtil;

import java.util.List;
import java.util.function.Function;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public abstract class AbstractAnalysisFunction implements Function<Dataset<Row>, Dataset<Row>> {
    String addColName;

    public AbstractAnalysisFunction(String addColName) {
        this.addColName = addColName;
    }

    /**
     * Turns field names into Columns for Window.partitionBy, passing each name through
     * EscapeUtil.getEscapeName first; the list order is kept.
     */
    Column[] transferToSeqOfColumns(List<String> fieldList) {
        return fieldList.stream().map(EscapeUtil::getEscapeName).map(Column::new).toArray(Column[]::new);
    }

}
