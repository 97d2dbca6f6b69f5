/*
 * Stream data model strategy that accepts the entities DSStreamHelper can stream and hands
 * creation to it.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.spider.impl.strategy.StreamDataModelCreationStrategy;

public class DSStreamDataModelCreation implements StreamDataModelCreationStrategy {
    @Override
    public boolean match(Entity entity) {
        return DSStreamHelper.canCreateByStreaming(entity);
    }

    @Override
    public StreamDataModel create(boolean limit, BaseCriteria baseCriteria) {
        return DSStreamHelper.create(baseCriteria);
    }
}
