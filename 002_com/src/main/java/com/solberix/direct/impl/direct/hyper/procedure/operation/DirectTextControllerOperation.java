/*
 * Groups a flat data model with a fresh DirectPostGroupOperation and then applies the shared LIMIT
 * operation. Each step passes the data through when its part of the criteria is absent.
 */
package com.solberix.direct.impl.direct.hyper.procedure.operation;

import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.operation.Operation;

public class DirectTextControllerOperation implements Operation<HyperCriteria, DataModel, DataModel>{
	@Override
	public DataModel operate(HyperCriteria criteria, DataModel data) {
		// Grouping runs first, so limit and offset count grouped rows rather than raw rows.
		DataModel groupDataModel = handleGroup(criteria, data);
		return handleLimit(criteria, groupDataModel);
	}

	private DataModel handleGroup(HyperCriteria criteria, DataModel dataModel) {
		return new DirectPostGroupOperation().operate(criteria, dataModel);
	}

	/**
	 * 对limit和offset进行处理
	 */
	private DataModel handleLimit(HyperCriteria criteria, DataModel groupDataModel) {
		return DirectHyperOperations.LIMIT.operate(criteria, groupDataModel);
	}
}
