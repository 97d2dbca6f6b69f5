/*
 * Contract for one node of a selector tree. On top of the filter methods it inherits from
 * FilterArchitecture, a node carries group and summary dimensions, an alias for each dimension, a
 * node name, a calculator dispatcher, a DirectCounter, a limit and an order-by list. Aliases are
 * set and read one dimension at a time rather than as a whole list.
 */
package com.solberix.selector.translator;

import com.solberix.selector.api.FilterArchitecture;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.translator.helper.CalculatorDispatcher;
import com.solberix.selector.translator.helper.DirectCounter;

import java.util.List;

public interface SelectorNode extends FilterArchitecture {

    /**
     * 选择器节点获取group by 列
     */
    List<Dimension> getGroups();

    /**
     * 设置group 列
     */
    void setGroups(List<Dimension> list);

    /**
     * 获取group column 对应的别名
     */
    String getGroupColumnAlias(Dimension dimension);

    /**
     * 设置group column 对应的别名
     */
    void setGroupColumnAlias(Dimension dimension, String alias);

    /**
     * 获取 summary 列
     */
    List<AggDimension> getSummaries();

    /**
     * 设置 summary 列
     */
    void setSummaries(List<AggDimension> dimensions);

    /**
     * 获取summary column 对应的别名
     */
    String getSummaryColumnAlias(AggDimension dimension);

    /**
     * 设置summary column 对应的别名
     */
    void setSummaryColumnAlias(AggDimension dimension, String alias);

    /**
     * 选择器节点名称
     */
    String getNodeName();

    /**
     * 设置选择器节点名称
     */
    void setNodeName(String tableName);


    /**
     * Returns the node's CalculatorDispatcher; in SelectorNodeImpl this is one instance created
     * with the node and never replaced.
     */
    CalculatorDispatcher aggFormulaToolBox();

    /**
     * 获取节点计数器
     */
    DirectCounter getCounter();

    /**
     * 获取limit
     */
    Limit getLimit();

    /**
     * 获取order by
     */
    List<Order> getOrderBy();


}
