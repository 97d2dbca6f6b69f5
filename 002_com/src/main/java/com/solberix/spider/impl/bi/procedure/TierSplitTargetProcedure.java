/*
 * Splits one BI criteria into several through the tier processor chosen for it, runs every piece
 * concurrently on the tier executor, and merges the resulting trees through that same processor's
 * operator. Each piece is handled by a procedure taken from the supplier inside its own task, not
 * by the next stage. Splitting is skipped when the tag the next stage reports already contains
 * TIER_TREE. A split that yields exactly one criteria goes to the next stage on the calling
 * thread.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.base.concurrent.Fusion;
import com.solberix.exception.EngineException;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.executor.tier.TierExecutorServiceAdapter;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorManager;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.spider.impl.executor.tier.processor.TreeTierProcessor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class TierSplitTargetProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, DataModelTree> {
    /**
     * Source of the procedure for each split piece; get() is called once per task, on the worker
     * thread.
     */
    private Supplier<TagProcedure<BICriteria, DataModelTree>> supplier;


    public TierSplitTargetProcedure(@NotNull Supplier<TagProcedure<BICriteria, DataModelTree>> supplier) {
        super(null, Tags.TIER_TREE);
        this.supplier = supplier;
    }

    @Override
    public DataModelTree process(BICriteria criteria) {
        Tag tag = next.handleTag(nextCriteria(criteria));
        if (tag.contains(this.tag)) {
            return castResult(next.process(nextCriteria(criteria)));
        }
        // The processor is picked from the original criteria and reused below to merge, so split
        // and merge use the same object.
        TreeTierProcessor tierProcessor = TierProcessorManager.getProcessor(criteria);
        List<BICriteria> criteriaList = tierProcessor.processor(criteria);
        // A single piece needs no thread hop or merge, so it goes straight to the next stage
        // rather than through the supplier's procedure.
        if (CollectionUtils.isNotEmpty(criteriaList) && CompareUtils.isEqual(criteriaList.size(), 1)) {
            return next.process(criteriaList.get(0));
        }
        List<DataModelTree> dataModelTreeList = executeCriteriaList(criteriaList);
        return tierProcessor.operator(new TierProcessorUnit(dataModelTreeList, criteriaList, criteria));
    }

    private List<DataModelTree> executeCriteriaList(List<BICriteria> splitCriteriaList) {
        if (CollectionUtils.isEmpty(splitCriteriaList)) {
            return new ArrayList<DataModelTree>();
        }
        // One future per criteria is submitted to the shared tier executor and added to the
        // Fusion. Its collect handler logs the exception and throws EngineException with the same
        // message.
        Fusion<DataModelTree> fusion = new Fusion<DataModelTree>();
        splitCriteriaList.stream()
                .map(this::buildTask)
                .map(s -> CompletableFuture.supplyAsync(s, TierExecutorServiceAdapter.INSTANCE.getExecutorService()))
                .forEach(fusion::add);
        return fusion.collect(e -> {
            FineLoggerFactory.getLogger().error("tier split dataModel error:" + e.getMessage(), e);
            throw new EngineException("get sub dataModel error, " + e.getMessage());

        });
    }

    private Supplier<DataModelTree> buildTask(BICriteria biCriteria) {
        // Read while the task is built, on the caller's thread because the stream is sequential,
        // so the worker's debug line can name the thread that split the request.
        String parent = Thread.currentThread().getName();
        return () -> {
            String currentName = Thread.currentThread().getName();
            FineLoggerFactory.getLogger().debug("current thread {} belong to thread {}", currentName, parent);
            return supplier.get().process(biCriteria);
        };
    }
}
