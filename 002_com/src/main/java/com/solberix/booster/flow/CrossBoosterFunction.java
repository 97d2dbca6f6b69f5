/*
 * Cross-table specialization of BaseBoostFunction that forwards map and reduce to
 * BoosterAlgorithm.Cross.
 */
package com.solberix.booster.flow;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.booster.cross.BoosterCross;
import com.solberix.spider.db.table.ColumnRandomReadable;

import java.util.List;

public class CrossBoosterFunction extends BaseBoostFunction<BoosterCross> {
    @Override
    protected BoosterCross emptyResult(BICriteria biCriteria) {
        // With no data, the empty trees get one summary slot per target. For example, 2 targets
        // give summary size 2 and a null area.
        return BoosterCross.empty(biCriteria.getBITargets().size());
    }

    @Override
    protected BoosterCross map(BICriteria biCriteria, ColumnRandomReadable readable, int mapSize) {
        return BoosterAlgorithm.Cross.map(biCriteria, readable, mapSize);
    }

    @Override
    protected BoosterCross reduce(BICriteria biCriteria, List<BoosterCross> results) {
        return BoosterAlgorithm.Cross.reduce(biCriteria, results);
    }
}
