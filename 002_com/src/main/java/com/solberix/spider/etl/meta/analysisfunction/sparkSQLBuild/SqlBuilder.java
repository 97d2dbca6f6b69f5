/*
 * Defines a chainable builder for a single-table select statement with window-function columns.
 * Each adding method returns the builder, and getSqlText turns the accumulated state into text.
 * Rank, sum and cumulative each come in four forms: with or without an alias, and over the whole
 * table or partitioned by a list of group fields. Group fields become partition by entries of that
 * column's own window only.
 */
package com.solberix.spider.etl.meta.analysisfunction.sparkSQLBuild;

import com.solberix.spider.etl.meta.analysisfunction.RankType;
import com.solberix.spider.etl.meta.analysisfunction.SumType;

import java.util.List;

public interface SqlBuilder {
    /**
     * 添加最终输出字段名
     */
    SqlBuilder addSelect(String fieldName);

    /**
     * 设置partition
     */
    SqlBuilder setPartition(String fieldName);

    /**
     * 设置查询表
     */
    SqlBuilder setFrom(String tableName);

    /**
     * 设置带有别名的查询表
     */
    SqlBuilder setFrom(String tableName, String alias);

    /**
     * 添加排序
     */
    SqlBuilder addRank(String fieldName, RankType rankType);

    /**
     * 添加带别名的排序
     */
    SqlBuilder addRank(String fieldName, RankType rankType, String alias);

    /**
     * 窗口函数，分组内排序
     */
    SqlBuilder addRankInGroup(String rankField, RankType rankType, List<String> groupFieldList);


    /**
     * 窗口函数，分组内排序
     * 带别名
     */
    SqlBuilder addRankInGroup(String rankField, RankType rankType, List<String> groupFieldList, String alias);

    /**
     * 添加计算
     */
    SqlBuilder addSum(String fieldName, SumType sumType);

    /**
     * 添加带别名的计算
     */
    SqlBuilder addSum(String fieldName, SumType sumType, String alias);

    /**
     * 添加窗口函数，分组内计算
     */
    SqlBuilder addSumInGroup(String sumField, SumType sumType, List<String> groupFieldList);

    /**
     * 添加窗口函数，分组内计算
     * 带别名
     */
    SqlBuilder addSumInGroup(String sumField, SumType sumType, List<String> groupFieldList, String alias);

    /**
     * 添加累计计算
     */
    SqlBuilder addCumulative(String fieldName);


    /**
     * 添加累计计算
     * 带别名
     */
    SqlBuilder addCumulative(String fieldName, String alias);

    /**
     * 添加窗口函数，分组内累计计算
     */
    SqlBuilder addCumulativeInGroup(String cumulativeField, List<String> groupFieldList);

    /**
     * 添加窗口函数，分组内累计计算
     * 带别名
     */
    SqlBuilder addCumulativeInGroup(String cumulativeField, List<String> groupFieldList, String alias);


    /**
     * Renders everything added so far. In SparkSqlBuilder, setFrom must have been called first,
     * and columns come out grouped by kind rather than in call order.
     */
    String getSqlText();
}
