/*
 * Single-method contract that turns query criteria into a prepared data model.
 */
package com.solberix.spider.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;

public interface DataPrepareExecutor {
    DataModel execute(BaseCriteria criteria);
}
