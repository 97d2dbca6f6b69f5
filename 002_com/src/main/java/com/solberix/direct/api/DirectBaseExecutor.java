/*
 * Executor type fixed to take DirectCriteria and produce a DataModel.
 */
package com.solberix.direct.api;

import com.solberix.api.model.DataModel;
import com.solberix.selector.api.DirectCriteria;

public interface DirectBaseExecutor
        extends DirectExecutor<DataModel, DirectCriteria> {
}
