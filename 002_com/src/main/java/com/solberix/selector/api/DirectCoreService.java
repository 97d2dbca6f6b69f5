package com.solberix.selector.api;

import com.solberix.api.criterion.Table;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.constant.Type;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.helper.DirectCounter;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.third.javax.annotation.Nullable;

public interface DirectCoreService {

    /**
     * 转成sql
     *
     * @param criteria 查询条件
     * @return sql
     */
    String toSql(DirectCriteria criteria);

    /**
     * 解析表对应连接
     *
     * @param table 代理表
     * @return 连接
     */
    ConnectionCreator parseConnection(Table table);


    /**
     * 分析类型
     *
     * @param directCriteria 查询条件
     * @return 元组数据类型
     */
    Type[] analysisTypes(DirectCriteria directCriteria);

    /**
     * 转成table
     *
     * @param directCriteria 查询条件
     * @return 查询表
     */
    Table toTable(DirectCriteria directCriteria);

    /**
     * 转成table
     *
     * @param analysisCriteria 执行时条件
     * @return 查询表
     */
    Table toTable(AnalysisCriteria analysisCriteria);

    /**
     * 获得表
     *
     * @param directCriteria 配置时的和查询条件
     */
    TableMergeHelper.TableWrapper toTable(DirectCriteria directCriteria, @Nullable DirectCounter counter, @Nullable String workBookID);

    /**
     * 获得表
     *
     * @param analysisCriteria 执行时查询条件
     */
    TableMergeHelper.TableWrapper toTable(AnalysisCriteria analysisCriteria, @Nullable DirectCounter counter, @Nullable String workBookID);

    /**
     * 根据分页抽取
     *
     * @param dialect 方言
     * @param table   查询表
     * @return sql
     */
    String toSql(Dialect dialect, Table table);

    /**
     * Builds a selector node for a fixed dimension. The counter is passed in with the dimension.
     */
    SelectorNode createNode(FixedDimension dimension, DirectCounter directCounter);

    /**
     * Takes a selector node and the merged table, and returns the table for that node.
     */
    Table createNodeTable(SelectorNode node, Table mergeTable);
}
