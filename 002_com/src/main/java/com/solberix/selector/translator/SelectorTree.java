/*
 * Prepares a DirectCriteria for translation and builds its node tree. The constructor copies the
 * table, groups, summaries, limit and orders from the criteria, then init runs four steps in
 * order. First come formula checks over groups, summaries, orders and both filter lists, then an
 * unsupported-case check, then duplicate-name filtering, and last the creation of the top
 * SelectorNode. getFromTable turns the base table and that node into a TableWrapper, building a
 * new one on each call.
 */
package com.solberix.selector.translator;

import com.solberix.api.criterion.Table;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.FilterArchitectureImpl;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.translator.helper.DirectCounter;
import com.solberix.selector.translator.helper.DuplicateNameFilter;
import com.solberix.selector.translator.helper.FixSupportChecker;
import com.solberix.selector.translator.helper.SelectorTreeNodeCreator;
import com.solberix.selector.translator.helper.SelectorTreeTableCreator;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.solberix.selector.translator.utils.DimensionUtils;

import java.util.List;

public class SelectorTree extends FilterArchitectureImpl {

    // DirectCriteria 传入的baseTable
    private Table baseTable;

    private List<Dimension> groups;

    private List<Dimension> summaries;

    // 最上层的selector node节点
    private SelectorNode selectorNode;

    private List<Order> orders;

    private Limit limit;

    private DirectCounter counter;

    private String tableName;

    public SelectorTree(DirectCriteria directCriteria, DirectCounter counter, String tableName) {
        super(directCriteria);
        this.baseTable = directCriteria.getTable();
        this.groups = directCriteria.getGroups();
        this.summaries = directCriteria.getSummaries();
        this.limit = directCriteria.getLimit();
        this.orders = directCriteria.getOrders();
        // A null counter is replaced by a fresh DirectCounter, so callers may pass null.
        this.counter = counter == null ? new DirectCounter() : counter;
        this.tableName = tableName;
        // init runs inside the constructor, so the tree is fully built before any getter can be
        // called.
        init();
    }

    /**
     * The order is needed: the checker and the duplicate filter see the output of the formula
     * checks, and the node creator receives the already filtered groups and summaries.
     */
    private void init() {
        initGroupsAndSummary();
        checkUnsupportedCases();
        checkDuplicateName();
        initTreeNodes();
    }

    private void checkUnsupportedCases() {
        FixSupportChecker fixSupportChecker = new FixSupportChecker();
        // The checker receives the tree itself after the formula checks have replaced its lists.
        fixSupportChecker.check(this);
    }

    /**
     * 检查重复名称
     */
    private void checkDuplicateName() {
        DuplicateNameFilter filter = new DuplicateNameFilter();
        groups = filter.filterGroups(groups);
        // Summaries are filtered against the groups that were just filtered, so the group step
        // must come first.
        summaries = filter.filterSummaries(groups, summaries);
    }

    private void initGroupsAndSummary() {
        groups = DimensionUtils.checkFormula(groups);
        summaries = DimensionUtils.checkFormula(summaries);
        orders = DimensionUtils.checkOrderFormula(orders);
        // measureFilters and dimensionFilters are not declared here but inherited from
        // FilterArchitectureImpl; they are replaced by their checked versions.
        measureFilters = DimensionUtils.checkFilters(measureFilters);
        dimensionFilters = DimensionUtils.checkListKeyFilters(dimensionFilters);
    }

    private void initTreeNodes() {
        SelectorTreeNodeCreator creator = new SelectorTreeNodeCreator(groups, summaries, counter, limit, orders, tableName);
        // The filters go to createMultiNode rather than to the creator's constructor; the node it
        // returns is the top of the tree.
        selectorNode = creator.createMultiNode(dimensionFilters, measureFilters);
    }

    public Table getBaseTable() {
        return baseTable;
    }

    public List<Dimension> getGroups() {
        return groups;
    }

    public TableMergeHelper.TableWrapper getFromTable() {
        // Each call makes a new creator and a new wrapper, and passes this tree along with the
        // base table and top node.
        SelectorTreeTableCreator creator = new SelectorTreeTableCreator(baseTable, selectorNode, this);
        return creator.create();
    }
}
