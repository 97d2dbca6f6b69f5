/*
 * Strategy contract for building a StreamDataModel: match decides whether the strategy handles an
 * entity, and create builds the stream from criteria.
 */
package com.solberix.spider.impl.strategy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.datamodel.StreamDataModel;

public interface StreamDataModelCreationStrategy {

    boolean match(Entity entity);

    StreamDataModel create(boolean limit, BaseCriteria baseCriteria);
}
