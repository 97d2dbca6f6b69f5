/*
 * Mutable holder behind SelectorNode. It keeps lists of group and summary dimensions, hash maps
 * from each dimension to its column alias, a node name, a limit and an order list. It also holds a
 * CalculatorDispatcher made per node and a DirectCounter supplied by the caller. Setters store the
 * given list references rather than copies, and getters return the live lists, so a caller that
 * edits a returned list changes the node.
 */
package com.solberix.selector.translator;

import com.solberix.selector.api.FilterArchitectureImpl;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.translator.helper.CalculatorDispatcher;
import com.solberix.selector.translator.helper.DirectCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorNodeImpl extends FilterArchitectureImpl implements SelectorNode {
    /**
     * 组维度
     */
    private List<Dimension> groups;

    /**
     * 组维度和列别名的对应
     */
    private final Map<Dimension, String> groupColumnAlias = new HashMap<Dimension, String>();

    /**
     * agg维度列
     */
    private List<AggDimension> summaries = new ArrayList<AggDimension>();

    /**
     * agg维度和列别名的对应
     */
    private final Map<AggDimension, String> summaryAliasMap = new HashMap<AggDimension, String>();

    /**
     * 节点名称
     */
    private String nodeName;

    /**
     * Created together with the node and final, so aggFormulaToolBox returns the same instance for
     * the node's whole life.
     */
    private final CalculatorDispatcher aggFormulaContainer = new CalculatorDispatcher();

    /**
     * Supplied by the constructor rather than created here, so it is shared with whoever else
     * holds the same counter.
     */
    private final DirectCounter directCounter;

    /**
     * Stays null until setLimit is called.
     */
    private Limit limit;

    private List<Order> orderBy = new ArrayList<Order>();


    public SelectorNodeImpl(DirectCounter directCounter) {
        // Starts empty so getGroups does not return null before setGroups is called.
        this.groups = new ArrayList<Dimension>();
        this.directCounter = directCounter;
    }

    @Override
    public List<Dimension> getGroups() {
        return groups;
    }

    @Override
    public void setGroups(List<Dimension> groups) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up in this
        // node.
        this.groups = groups;
    }

    @Override
    public String getGroupColumnAlias(Dimension dimension) {
        return groupColumnAlias.get(dimension);
    }

    @Override
    public void setGroupColumnAlias(Dimension dimension, String groupColumnAlias) {
        this.groupColumnAlias.put(dimension, groupColumnAlias);
    }

    @Override
    public List<AggDimension> getSummaries() {
        return summaries;
    }

    @Override
    public void setSummaries(List<AggDimension> dimensions) {
        this.summaries = dimensions;
    }


    @Override
    public String getSummaryColumnAlias(AggDimension dimension) {
        return summaryAliasMap.get(dimension);
    }

    @Override
    public void setSummaryColumnAlias(AggDimension dimension, String groupColumnAlias) {
        // Despite the parameter name, the value is the summary alias, and it is stored in
        // summaryAliasMap.
        summaryAliasMap.put(dimension, groupColumnAlias);
    }

    @Override
    public String getNodeName() {
        return nodeName;
    }

    @Override
    public void setNodeName(String tableName) {
        this.nodeName = tableName;
    }

    @Override
    public CalculatorDispatcher aggFormulaToolBox() {
        return aggFormulaContainer;
    }

    @Override
    public DirectCounter getCounter() {
        return directCounter;
    }

    @Override
    public Limit getLimit() {
        return limit;
    }

    public void setLimit(Limit limit) {
        this.limit = limit;
    }

    @Override
    public List<Order> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<Order> orderBy) {
        this.orderBy = orderBy;
    }
}
