/*
 * Splits a cross request into tier sub-criteria through a cross tier processor. It runs each
 * sub-criteria in parallel on its own newly built chain under the configured query timeout, then
 * merges the cross tables with the processor's operator. If the downstream tag already contains
 * the TIER_CROSS tag, the next procedure gets the criteria directly. If the processor yields
 * exactly one sub-criteria, that one runs on next on this thread, with no threads and no merge.
 */
package com.solberix.direct.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.CrossTab;
import com.solberix.base.concurrent.timeout.FutureBox;
import com.solberix.base.concurrent.timeout.TimeoutFutureBoxFactory;
import com.solberix.config.SystemConfigManager;
import com.solberix.direct.impl.direct.hyper.procedure.split.DirectTierExecutors;
import com.solberix.direct.impl.executor.tir.processor.TierProcessorManager;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.selector.impl.kill.QueryKillFactory;
import com.solberix.selector.impl.kill.QueryKillService;
import com.solberix.spider.impl.executor.tier.processor.CrossTabTierProcessor;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CrossSplitProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, CrossTab, CrossTab> {

    /**
     * Builds a new chain for each sub-criteria, so concurrent tasks do not share the next
     * procedure.
     */
    private Supplier<TagProcedure<BICriteria, CrossTab>> supplier;

    public CrossSplitProcedure(@NotNull Supplier<TagProcedure<BICriteria, CrossTab>> supplier) {
        super(null, Tags.TIER_CROSS);
        this.supplier = supplier;
    }

    @Override
    public CrossTab process(BICriteria criteria) {
        Tag result = next.handleTag(nextCriteria(criteria));
        if (result.contains(tag)) {
            return castResult(next.process(nextCriteria(criteria)));
        } else {
            CrossTabTierProcessor processor = TierProcessorManager.getCrossProcessor(criteria);
            List<BICriteria> criteriaList = processor.processor(criteria);
            // With one sub-criteria the operator is skipped entirely. An empty list falls through:
            // executeCriteriaList returns an empty list and the operator receives it with the
            // empty criteria list.
            if (CollectionUtils.isNotEmpty(criteriaList) && CompareUtils.isEqual(criteriaList.size(), 1)) {
                return next.process(criteriaList.get(0));
            }
            List<CrossTab> result1 = executeCriteriaList(criteriaList);
            return processor.operator(new TierProcessorUnit<>(result1, criteriaList, criteria));
        }
    }

    /**
     * Runs every sub-criteria as an async task and waits for all results through one timeout box.
     */
    private List<CrossTab> executeCriteriaList(List<BICriteria> input) {
        if (CollectionUtils.isEmpty(input)) {
            return new ArrayList<>();
        }
        // The setting is in seconds and is converted to milliseconds, so a value of 30 gives the
        // box a 30000 ms limit.
        int timeout = SystemConfigManager.getSystemConfig().getDirectSqlQueryTimeout();
        FutureBox<CrossTab> futureBox = TimeoutFutureBoxFactory.timeout(TimeUnit.SECONDS.toMillis(timeout));
        QueryKillService thisService = QueryKillFactory.getService();
        try {
            // The current query is registered before any task is submitted, and the finally block
            // releases it even when a task fails or the wait times out.
            thisService.registerCurrent();
            for (BICriteria criteria : input) {
                // Each iteration's criteria is its own effectively final variable, so every lambda
                // captures a different sub-criteria, and supplier.get() builds the chain inside
                // the worker.
                Future<CrossTab> future = thisService.supplyAsync(() -> supplier.get().process(criteria), DirectTierExecutors.getExecutorService());
                futureBox.add(future);
            }
            return ExceptionUtils.unwrapRuntime(futureBox::get);
        } finally {
            thisService.release();
        }
    }
}
