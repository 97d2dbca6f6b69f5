/*
 * Contract for a step that derives a data model for one query from the data model of a cached
 * query.
 */
package com.solberix.direct.impl.executor.cache.strategy.rule.operation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;

public interface Operation {

    DataModel transform(BaseCriteria query, BaseCriteria cachedQuery, DataModel inputDataModel);
}
