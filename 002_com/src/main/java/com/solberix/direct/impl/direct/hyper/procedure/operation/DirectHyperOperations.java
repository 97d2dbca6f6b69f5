/*
 * Holds one shared instance of each hyper operation as a public constant, typed by criteria, input
 * and output, so callers can chain them wherever one step's output type matches the next step's
 * input, such as TREE_MAKE turning a DataModel into a DataModelTree that SORT or GROUP_PAGE can
 * take.
 */
package com.solberix.direct.impl.direct.hyper.procedure.operation;

import com.solberix.api.model.Cross;
import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.operation.Operation;

public class DirectHyperOperations {
	/**
	 * None of the shown operation classes keeps instance fields, so one instance can serve every
	 * call.
	 */
	public static final Operation<HyperCriteria, DataModel, DataModel> POST_GROUP = new DirectPostGroupOperation();
	public static final Operation<HyperCriteria, DataModelTree, DataModelTree> SORT = new DirectSortOperation();
	public static final Operation<HyperCriteria, DataModel, DataModelTree> TREE_MAKE = new DirectMakeTree();
	public static final Operation<HyperCriteria, DataModelTree, Tree> GROUP_PAGE = new DirectGroupPage();
	public static final Operation<HyperCriteria, CrossTab, Cross> CROSS_PAGE = new DirectCrossPage();
	public static final Operation<HyperCriteria, DataModel, DataModel> TEXT_CONTROLLER = new DirectTextControllerOperation();

	public static final Operation<HyperCriteria, DataModel, DataModel> LIMIT = new DirectLimitOperation();
	public static final Operation<HyperCriteria, DataModelTree, Tree> TREE_CONTROLLER_FILTER = new DirectTreeControllerFilterOperation();
}
