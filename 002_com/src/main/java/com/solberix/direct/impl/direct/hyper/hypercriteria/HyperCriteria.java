/*
 * Read-only set of query parameters shared by all hyper chart queries. The executors pass it to
 * DirectHyperProcedures, HyperCriteriaImp is its value implementation, and HyperCriteriaBuilder
 * can start from one to derive a variant. Dimensions, expanders and paging come split by axis,
 * with x as the header and y as the body.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.criterion.Table;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.MeasureCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;

/**
 * 所有超级图表查询使用的查询参数
 */
public interface HyperCriteria {

    /**
     * 普通的projection
     */
    List<Dimension> getDimensions();

    /**
     * 表头
     */
    List<Dimension> getXDimensions();

    /**
     * 表身
     */
    List<Dimension> getYDimensions();

    /**
     * 概要计算projection
     */
    List<HyperSummary> getSummaries();


    /**
     * Conditions on dimension fields, held in a list apart from the measure conditions and the
     * entity conditions.
     */
    List<DimensionCondition> getDimensionConditions();

    /**
     * Conditions on measures, kept separate from the dimension conditions.
     */
    List<MeasureCondition> getMeasureConditions();

    /**
     * 所有非统计字段条件
     */
    List<Condition> getEntityConditions();

    /**
     * 排序
     */
    List<HyperOrder> getOrders();

    /**
     * Row limit; criteria built by HyperCriteriaBuilder return null here unless setLimit or the
     * copy constructor supplied a value.
     */
    Limit getLimit();

    /**
     * 关联表格
     */
    Table getTable();

    /**
     * x坐标展开
     */
    Expander getXExpander();

    /**
     * y坐标展开
     */
    Expander getYExpander();

    /**
     * x坐标分页信息
     */
    PageInfo getXPageInfo();

    /**
     * y坐标分页信息
     */
    PageInfo getYPageInfo();


}
