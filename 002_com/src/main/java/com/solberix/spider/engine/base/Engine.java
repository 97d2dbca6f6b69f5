/*
 * Contract every engine offers: a cost estimate, a name and processing.
 */
package com.solberix.spider.engine.base;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;

public interface Engine {
    long computeCost(BaseCriteria criteria);

    String getName();

    DataModel process(BaseCriteria criteria);
}
