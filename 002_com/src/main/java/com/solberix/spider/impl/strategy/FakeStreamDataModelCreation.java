/*
 * Fallback stream strategy that accepts any entity and logs it. It then evaluates the whole
 * criteria once through the default engine into an in-memory DataModel and wraps that result so it
 * can be read as a stream.
 */
package com.solberix.spider.impl.strategy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.api.model.DataModel;
import com.solberix.spider.api.SpiderExecManager;
import com.solberix.utils.EntityPrintUtils;
import com.fr.log.FineLoggerFactory;

public class FakeStreamDataModelCreation implements StreamDataModelCreationStrategy {

    @Override
    public boolean match(Entity entity) {
        return true;
    }

    @Override
    public StreamDataModel create(boolean limit, BaseCriteria baseCriteria) {
        FineLoggerFactory.getLogger().info("fake stream by entity: {}", EntityPrintUtils.print(baseCriteria.getEntity()));
        DataModel dataModel = SpiderExecManager.defaultEngine().apply(baseCriteria);
        return FakeStreamDataModel.create(dataModel);
    }
}
