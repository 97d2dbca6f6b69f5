/*
 * Contract for how a right table's columns appear in a join result, expanded column by column or
 * shrunk, with one decision per table shared by loading, result columns and select SQL.
 */
package com.solberix.spider.sparksql.relation.strategy;

import com.solberix.spider.db.builder.TableBuilder;

import java.io.Serializable;

/**
 * 关联时的策略
 */
public interface RelationColumnStrategy extends Serializable {
    /**
     * 构建在select时的sql字符串，包括表名称，点操作符，字段
     */
    static String getFieldNameInJoin(String fieldName, String tableName) {
        // Plain concatenation without escaping, e.g. orders and id give orders.id.
        return tableName + "." + fieldName;
    }

    void appendSelectSqlForRightTable(String rightTableName, StringBuilder sqlBuilder);

    /**
     * 加载要关联右侧像
     */
    void loadRightTable(String rightTableName);

    /**
     * 判断该表是否需要收缩
     */
    boolean needsShrink(String rightTableName);


    /**
     * 被当前表关联的成功下对应的表字段
     */
    void appendColumnForRightTable(String rightTableName, TableBuilder tableBuilder);



    /**
     * 判断结果是否可以建索引。由于可收缩的表不能用来做关联索引，所以不能建
     */
    boolean canBuildIndex();

    /**根据表名获取表的section个数。
     *
     */
    int getTableSectionSize(String leftTableName);
}
