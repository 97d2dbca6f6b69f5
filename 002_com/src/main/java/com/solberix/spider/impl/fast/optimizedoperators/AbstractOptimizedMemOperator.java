/*
 * Template for in-memory operators that run under a memory restriction. operate calls init, then
 * checkBeforeCalculate, then doOperate, and passes the result to checkFinally in a finally block.
 * The result check therefore runs even when a step throws, and the result is null in that case.
 * memUnitBase accumulates the estimated input size and is passed to every restriction check.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.model.DataModel;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.MemoryOperator;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.optimizedoperators.unit.EtlRestriction;
import com.solberix.spider.impl.fast.optimizedoperators.unit.EtlRestrictionFactory;
import com.fr.log.FineLoggerFactory;

import java.util.function.Supplier;

abstract class AbstractOptimizedMemOperator implements MemoryOperator, MemUnitCaculator {

    protected Supplier<DataFrame> supplier;
    protected EtlRestriction restriction;
    /**
     * Accumulated with +=, so each call to calBaseMemUnitCost raises it further instead of
     * replacing it.
     */
    protected long memUnitBase = 0;


    AbstractOptimizedMemOperator(Supplier<DataFrame> supplier) {
        this.supplier = supplier;
        this.restriction = EtlRestrictionFactory.getOperatorRestriction();
    }

    /**
     * Must be called before checkBeforeCalculate to affect its checks; HashJoinOperator does so
     * from init.
     */
    protected void setRestriction(EtlRestriction restriction) {
        this.restriction = restriction;
    }

    @Override
    public DataFrame operate() {

        DataFrame result = null;
        try {
            init();
            checkBeforeCalculate();
            FineLoggerFactory.getLogger().debug("Before Calculate base memory cost {}", memUnitBase);
            long start = System.currentTimeMillis();
            result = doOperate();
            FineLoggerFactory.getLogger().debug("{} calculate cost: {} ms", this.getClass().getName(), System.currentTimeMillis() - start);
            return result;
        } finally {
            checkFinally(result);
        }
    }

    protected abstract void init();

    protected abstract DataFrame doOperate();

    protected abstract DataFrame reConstructSchema(DataModel dataModel);

    /**
     * The base cost is computed first, then the input's row and column counts are checked together
     * with it, using a per-row unit of zero.
     */
    protected void checkBeforeCalculate() {
        calBaseMemUnitCost();
        restriction.restrict(supplier.get().getRowSize(), supplier.get().getColumnSize(), 0, memUnitBase);
    }


    @Override
    public void calBaseMemUnitCost() {
        this.memUnitBase += SizeOfEstimator.sizeOf(supplier.get()).value();
    }

    /**
     * result is null here if init, the checks or doOperate threw.
     */
    protected void checkFinally(DataFrame result) {
        restriction.restrictResult(result);
    }


}
