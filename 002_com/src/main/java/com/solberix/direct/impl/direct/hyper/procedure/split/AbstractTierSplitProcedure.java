/*
 * Runs a hyper query either by passing it straight to the next procedure or by splitting it into
 * several criteria that run in parallel and are merged. process first asks the next procedure for
 * its tag; if that tag already holds this procedure's tag, the request goes through unchanged.
 * Otherwise a split processor chosen by the subclass splits the criteria. Each piece runs on a
 * procedure from the supplier in the shared tier pool, under one timeout. The processor's operator
 * then combines the results with the pieces and the original criteria.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split;

import com.solberix.base.concurrent.timeout.FutureBox;
import com.solberix.base.concurrent.timeout.TimeoutFutureBoxFactory;
import com.solberix.config.SystemConfigManager;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.split.strategy.RowAggTierSplitProcessor;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.selector.impl.kill.QueryKillFactory;
import com.solberix.selector.impl.kill.QueryKillService;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public abstract class AbstractTierSplitProcedure<R> extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, R, R> {
    /**
     * Called once inside each async task to get the procedure that runs that task's criteria.
     */
    protected Supplier<TagProcedure<HyperCriteria, R>> supplier;

    public AbstractTierSplitProcedure(Supplier<TagProcedure<HyperCriteria, R>> supplier, Tag tag) {
        super(null, tag);
        this.supplier = supplier;
    }

    @Override
    public R process(HyperCriteria criteria) {

        Tag tag = next.handleTag(nextCriteria(criteria));
        // When the downstream tag already contains this tag, no split is made and the downstream
        // result is cast and returned.
        if (tag.contains(this.tag)) {
            return castResult(next.process(nextCriteria(criteria)));
        }

        RowAggTierSplitProcessor<R> procedure = getTierSplitProcessor(criteria);
        List<HyperCriteria> hyperCriterias = procedure.tierSplit(criteria);
        //无需拆分单criteria查询
        if (CollectionUtils.isNotEmpty(hyperCriterias)
                && CompareUtils.isEqual(hyperCriterias.size(), 1)) {
            return next.process(hyperCriterias.get(0));
        }
        List<R> rs = executeCriteriaList(hyperCriterias);
        return procedure.operator(new TierSplitProcessorUnit<>(rs, hyperCriterias, criteria));
    }

    protected abstract RowAggTierSplitProcessor<R> getTierSplitProcessor(HyperCriteria criteria);

    protected List<R> executeCriteriaList(List<HyperCriteria> biCriteriaList) {
        if (CollectionUtils.isEmpty(biCriteriaList)) {
            return new ArrayList<>();
        }
        // The configured timeout is in seconds and the box takes milliseconds, so a setting of 30
        // becomes 30000.
        int sqlQueryTimeout = SystemConfigManager.getSystemConfig().getDirectSqlQueryTimeout();
        FutureBox<R> timeoutBox = TimeoutFutureBoxFactory.timeout(TimeUnit.SECONDS.toMillis(sqlQueryTimeout));
        QueryKillService service = QueryKillFactory.getService();
        try {
            // Registration happens before any task is submitted, and release sits in finally so it
            // also runs when a task fails or the box times out.
            service.registerCurrent();
            for (HyperCriteria criteria : biCriteriaList) {
                Future<R> future = service.supplyAsync(() -> supplier.get().process(criteria), DirectTierExecutors.getExecutorService());
                timeoutBox.add(future);
            }
            return ExceptionUtils.unwrapRuntime(timeoutBox::get);
        } finally {
            service.release();
        }
    }
}
