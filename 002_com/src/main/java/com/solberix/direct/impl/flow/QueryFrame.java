package com.solberix.direct.impl.flow;

import com.solberix.api.criterion.Table;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.collector.DataCollector;
import com.solberix.direct.impl.flow.collector.TableCollector;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.direct.performance.PerformanceCube;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * 直连查询表的抽象
 */
public interface QueryFrame<T extends QueryFrame<T>> {


    /**
     * 选择查询的维度
     *
     * @param dimensions 维度
     * @return 直连查询表的抽象
     */
    T select(List<Dimension> dimensions);

    /**
     * 添加Select
     *
     * @param howToGetDimensions 如何获取查询的维度
     * @return 直连查询表的抽象
     */
    T addSelect(Function<Schema, List<Dimension>> howToGetDimensions);

    /**
     * 替换Select
     *
     * @param howToGetDimensions 如何获取查询的维度
     * @return 直连查询表的抽象
     */
    T thenSelect(Function<Schema, List<Dimension>> howToGetDimensions);

    /**
     * 类型转换
     *
     * @param howToGetDimensions 如何获取查询的维度
     * @return 直连查询表的抽象
     */
    T castSelect(Function<Schema, List<Dimension>> howToGetDimensions);

    /**
     * 过滤条件
     *
     * @param howToGetConditions 如何获取过滤的条件
     * @return 直连查询表的抽象
     */
    T filter(Function<Schema, List<Condition>> howToGetConditions);

    /**
     * 排序
     *
     * @param orders 排序
     * @return 直连查询表的抽象
     */
    T order(List<Order> orders);

    /**
     * 分组
     *
     * @param howToGetGroups     如何获取分组的维度
     * @param howToGetSummaries  如何获取聚合的维度
     * @return 直连查询表的抽象
     */
    T groupBy(Function<Schema, List<Dimension>> howToGetGroups, BiFunction<Schema, List<Dimension>, List<Dimension>> howToGetSummaries);

    /**
     * 关联
     *
     * @param howToGetRightTable 如何获取关联的右表
     * @param joinInfo           关联信息
     * @return 直连查询表的抽象
     */
    T join(Function<String, Table> howToGetRightTable, MultiJoinInfo joinInfo);


    /**
     * 合并
     *
     * @param howToGetRightTables 如何获取被合并的表
     * @param unionEtlMeta        合并信息
     * @return 直连查询表的抽象
     */
    T union(Function<TableNameGenerator, List<Table>> howToGetRightTables, UnionEtlMeta unionEtlMeta);

    /**
     * 分页
     *
     * @param limit 分页信息
     * @return 直连查询表的抽象
     */
    T limit(Limit limit);

    /**
     * 递归
     *
     * @param howToGetRecursiveTable 如何获取递归出来的虚拟表
     * @return 直连查询表的抽象
     */
    T recursive(BiFunction<TableNameGenerator, Schema, Table> howToGetRecursiveTable);


    /**
     * 获取一个TableCollector,由它collectAsTable()方法得到的Table就是该查询的最终语句
     *
     * @return 表收集器
     */
    TableCollector tableCollector();

    /**
     * 获取一个DataCollector,用于得到具体的值
     *
     * @return 数据收集器
     */
    DataCollector dataCollector();

    /**
     * 获取性能立方体
     *
     * @return 性能立方体
     */
    PerformanceCube performance();

    /**
     * 从当前的Query构造一个新Query
     *
     * @return 直连查询表的抽象
     */
    QueryFrame copyAsQuery();

    /**
     * 获取当前的根表
     *
     * @return 根表
     */
    Table getRootTable();
}
