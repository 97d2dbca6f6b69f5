/*
 * Engine that claims index-building criteria when the BUILD_BITMAP_DATASET setting is on and
 * otherwise bids COST_NEUTRAL, so another engine can win. Its procedure is the bitmap dataset
 * build plan.
 */
package com.solberix.spider.engine.base.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.procedure.Procedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.direct.procedure.Procedures;
import com.solberix.spider.engine.base.BasicEngine;
import com.solberix.spider.engine.increment.IncrementDataBlock;
import com.solberix.spider.engine.plan.SimpleStrategy;

public class DataSetBuildIndexEngine extends BasicEngine {
    public DataSetBuildIndexEngine() {
        super("dataSet build engine", Tag.make());
    }

    @Override
    public long computeCost(BaseCriteria baseCriteria) {
        // An IndexCriteria costs 0, the strongest bid SimpleStrategy accepts, only when
        // BUILD_BITMAP_DATASET is true. LocalListBuildIndexEngine tests the same flag the other
        // way round, so exactly one of the two bids 0 for any setting.
        if (baseCriteria instanceof IndexCriteria) {
            if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.BUILD_BITMAP_DATASET)) {
                return 0;
            } else {
                return SimpleStrategy.COST_NEUTRAL;
            }
        }
        return SimpleStrategy.COST_NEUTRAL;
    }

    @Override
    protected Procedure<BaseCriteria, DataModel> buildProcedure() {
        return Procedures.Bitmap.getDataSetBuildPlanProcedure();
    }

    /**
     * Increment blocks are accepted and dropped; this engine does nothing with them.
     */
    @Override
    public void handle(IncrementDataBlock blocks) {
    }
}
