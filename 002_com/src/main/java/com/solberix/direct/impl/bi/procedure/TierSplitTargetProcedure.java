/*
 * Runs a tiered BI query by splitting one criteria into several, running them in parallel and
 * merging the resulting trees. process first checks whether the next procedure already handles the
 * tier-tree tag, and if so it simply delegates. Otherwise a TreeTierProcessor chosen for the
 * criteria splits it, and executeCriteriaList runs each piece on a procedure obtained from the
 * supplier, in a shared executor under a configured timeout. The same processor's operator then
 * combines the trees with the split list and the original criteria.
 */
package com.solberix.direct.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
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
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.executor.tier.processor.TreeTierProcessor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class TierSplitTargetProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, DataModelTree> {
    /**
     * Source of the procedure chain used for each split criteria; get() is called once per
     * parallel task, not once per process call.
     */
    private Supplier<TagProcedure<BICriteria, DataModelTree>> supplier;

    public TierSplitTargetProcedure(@NotNull Supplier<TagProcedure<BICriteria, DataModelTree>> supplier) {
        super(null, Tags.TIER_TREE);
        this.supplier = supplier;
    }

    @Override
    public DataModelTree process(BICriteria criteria) {
        // If the downstream chain already produces tier trees itself, splitting here would split
        // twice, so the whole criteria passes straight through.
        Tag tag = next.handleTag(nextCriteria(criteria));
        if (tag.contains(this.tag)) {
            return castResult(next.process(nextCriteria(criteria)));
        }

        TreeTierProcessor processor = TierProcessorManager.getProcessor(criteria);
        List<BICriteria> biCriteriaList = processor.processor(criteria);
        // A single split criteria needs no merge and no thread hop: it runs on the current thread
        // through next, and the operator is skipped.
        if (CollectionUtils.isNotEmpty(biCriteriaList) && CompareUtils.isEqual(biCriteriaList.size(), 1)) {
            return next.process(biCriteriaList.get(0));
        }

        List<DataModelTree> trees = executeCriteriaList(biCriteriaList);
        return processor.operator(new TierProcessorUnit<>(trees, biCriteriaList, criteria));
    }

    private List<DataModelTree> executeCriteriaList(List<BICriteria> biCriteriaList) {
        // An empty split yields an empty tree list, which process still hands to the operator.
        if (CollectionUtils.isEmpty(biCriteriaList)) {
            return new ArrayList<>();
        }
        final int sqlQueryTimeout = SystemConfigManager.getSystemConfig().getDirectSqlQueryTimeout();
        // The configured timeout is in seconds; for example 30 becomes 30000 ms for the box that
        // holds every future.
        FutureBox<DataModelTree> timeoutBox = TimeoutFutureBoxFactory.timeout(TimeUnit.SECONDS.toMillis(sqlQueryTimeout));
        final QueryKillService service = QueryKillFactory.getService();
        try {
            // Registered before any task is submitted, and released in finally so the registration
            // ends even when a task fails or the timeout fires.
            service.registerCurrent();
            for (final BICriteria criteria : biCriteriaList) {
                Future<DataModelTree> future = service.supplyAsync(() -> supplier.get().process(criteria), DirectTierExecutors.getExecutorService());
                timeoutBox.add(future);
            }
            // Waits on all futures collected in the box; any failure is passed through
            // ExceptionUtils.unwrapRuntime.
            return ExceptionUtils.unwrapRuntime(timeoutBox::get);
        } finally {
            service.release();
        }
    }
}
