/*
 * Immutable holder for the left and right datasets of a join and their join info, returned by
 * DateTypeHelper.processType after it may have recast date key columns.
 */
package com.solberix.spider.etl.job.spark.helper;

import com.solberix.impl.operator.join.MultiJoinInfo;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class JoinElement {
    private Dataset<Row> left;
    private Dataset<Row> right;
    private MultiJoinInfo joinInfo;

    public JoinElement(Dataset<Row> left, Dataset<Row> right, MultiJoinInfo joinInfo) {
        this.left = left;
        this.right = right;
        this.joinInfo = joinInfo;
    }

    public Dataset<Row> getLeft() {
        return left;
    }

    public Dataset<Row> getRight() {
        return right;
    }

    public MultiJoinInfo getJoinInfo() {
        return joinInfo;
    }
}
