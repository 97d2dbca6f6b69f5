/*
 * Tagged tree operation, registered under TREE_CONTROLLER_FILTER, that returns the tree it is
 * given.
 */
package com.solberix.direct.impl.direct.hyper.procedure.operation;

import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.operation.TagOperation;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;

public class DirectTreeControllerFilterOperation implements TagOperation<HyperCriteria, DataModelTree, Tree>{

	public Tag getTag() {
		return Tags.TREE_CONTROLLER_FILTER;
	}

	@Override
	public Tree operate(HyperCriteria criteria, DataModelTree dataModelTree) {
		// A null or empty condition list returns the input tree at once.
		if (criteria.getDimensionConditions() == null || criteria.getDimensionConditions().size() == 0) {
			return dataModelTree;
		}
		return dataModelTree;
	}
}
