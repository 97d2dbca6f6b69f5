/*
 * Runs a BaseCriteria query and returns the result as a DataModel.
 */
package com.solberix.direct.api.bi;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;

public interface Executor {


    DataModel execute(BaseCriteria baseCriteria);
}
