/*
 * Holds shared, static operation instances for building and reshaping tree and cross-tab results.
 * Their generic types show how they chain. POST_GROUP maps a data model to a data model, and
 * TREE_MAKE turns a data model into a DataModelTree. The filters and the sort keep a
 * DataModelTree, while the controller filter and the group and string pages reduce it to a Tree.
 * CROSS_PAGE turns a CrossTab into a Cross.
 */
package com.solberix.spider.impl.procedure.operation;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.Cross;
import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.procedure.operation.Operation;
import com.solberix.spider.impl.tree.operation.CrossPage;
import com.solberix.spider.impl.tree.operation.GroupPage;
import com.solberix.spider.impl.tree.operation.GroupTreeFilter;
import com.solberix.spider.impl.tree.operation.StringPage;
import com.solberix.spider.impl.tree.operation.TreeControllerFilterOperation;
import com.solberix.spider.impl.tree.operation.TreeFilter;
import com.solberix.spider.impl.tree.operation.TreeMake;
import com.solberix.spider.impl.tree.operation.TreeSort;

public class Operations {

    /**
     * POST_GROUP takes plain BaseCriteria, unlike every other constant here, which takes
     * BICriteria.
     */
    public static final Operation<BaseCriteria, DataModel, DataModel> POST_GROUP = new TreePostGroupOperation();
    public static final Operation<BICriteria, DataModel, DataModelTree> TREE_MAKE = new TreeMake();
    public static final Operation<BICriteria, DataModelTree, DataModelTree> GROUP_TREE_FILTER = new GroupTreeFilter();
    public static final Operation<BICriteria, DataModelTree, Tree> TREE_CONTROLLER_FILTER = new TreeControllerFilterOperation();
    public static final Operation<BICriteria, DataModelTree, DataModelTree> TREE_FILTER = new TreeFilter();
    public static final Operation<BICriteria, DataModelTree, DataModelTree> TREE_SORT = new TreeSort();
    public static final Operation<BICriteria, DataModelTree, Tree> GROUP_PAGE = new GroupPage();
    /**
     * The only constant that works on cross tabs rather than trees.
     */
    public static final Operation<BICriteria, CrossTab, Cross> CROSS_PAGE = new CrossPage();
    public static final Operation<BICriteria, DataModelTree, Tree> STRING_PAGE = new StringPage();
}
