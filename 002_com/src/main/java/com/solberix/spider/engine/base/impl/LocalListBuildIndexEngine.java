/*
 * Engine that claims index-building criteria when the BUILD_BITMAP_DATASET setting is off, the
 * mirror image of DataSetBuildIndexEngine, and bids COST_NEUTRAL otherwise. Its procedure is the
 * bitmap local build plan, which is also reachable statically through getPlanProcedure.
 */
package com.solberix.spider.engine.base.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.procedure.Procedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.direct.procedure.PlanProcedure;
import com.solberix.spider.direct.procedure.Procedures;
import com.solberix.spider.engine.base.BasicEngine;
import com.solberix.spider.engine.increment.IncrementDataBlock;
import com.solberix.spider.engine.plan.SimpleStrategy;

public class LocalListBuildIndexEngine extends BasicEngine {
    public LocalListBuildIndexEngine() {
        super("normal local build engine", Tag.make());
    }

    public static PlanProcedure getPlanProcedure() {
        return Procedures.Bitmap.getLocalBuildPlanProcedure();
    }

    @Override
    public long computeCost(BaseCriteria baseCriteria) {
        // Example: with BUILD_BITMAP_DATASET false, an IndexCriteria costs 0 here and COST_NEUTRAL
        // in DataSetBuildIndexEngine, so SimpleStrategy picks this engine. Criteria that are not
        // IndexCriteria always cost COST_NEUTRAL.
        if (baseCriteria instanceof IndexCriteria) {
            if (!ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.BUILD_BITMAP_DATASET)) {
                return 0;
            } else {
                return SimpleStrategy.COST_NEUTRAL;
            }
        }
        return SimpleStrategy.COST_NEUTRAL;
    }

    @Override
    protected Procedure<BaseCriteria, DataModel> buildProcedure() {
        return getPlanProcedure();
    }

    /**
     * Increment blocks are accepted and ignored.
     */
    @Override
    public void handle(IncrementDataBlock blocks) {
    }
}
