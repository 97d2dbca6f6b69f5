/*
 * Pipeline stage that splits a cross-table criteria into tier sub-criteria, runs them in parallel
 * and merges the CrossTab results. When the downstream chain already handles this stage's tag, the
 * criteria passes straight through. A split into exactly one criteria runs on the next stage in
 * the calling thread; otherwise each sub-criteria runs on the tier executor pool through a
 * procedure taken from the supplier, and the processor merges the results with the sub-criteria
 * and the original criteria.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.CrossTab;
import com.solberix.base.concurrent.Fusion;
import com.solberix.exception.EngineException;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.executor.tier.TierExecutorServiceAdapter;
import com.solberix.spider.impl.executor.tier.processor.CrossTabTierProcessor;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorManager;
import com.solberix.spider.impl.executor.tier.processor.TierProcessorUnit;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CrossSplitProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, CrossTab, CrossTab> {
    /**
     * Called once per parallel task to get the procedure that runs that task's sub-criteria, in
     * place of next.
     */
    private Supplier<TagProcedure<BICriteria, CrossTab>> supplier;


    public CrossSplitProcedure(@NotNull Supplier<TagProcedure<BICriteria, CrossTab>> tagProcedure) {
        super(null, Tags.TIER_CROSS);
        this.supplier = tagProcedure;
    }

    @Override
    public CrossTab process(BICriteria biCriteria) {
        Tag resultTag = next.handleTag(nextCriteria(biCriteria));
        if (resultTag.contains(tag)) {
            return castResult(next.process(nextCriteria(biCriteria)));
        }
        CrossTabTierProcessor processor = TierProcessorManager.getCrossProcessor(biCriteria);
        List<BICriteria> list = processor.processor(biCriteria);
        // An empty list skips this shortcut and reaches the merge with no results.
        if (CollectionUtils.isNotEmpty(list) &&
                CompareUtils.isEqual(list.size(), 1)) {
            //单criteria直接执行不需要线程池
            return next.process(list.get(0));
        }
        List<CrossTab> crossTabs = executeCriteriaList(list);
        return processor.operator(new TierProcessorUnit<>(
                crossTabs,
                list,
                biCriteria));
    }


    private List<CrossTab> executeCriteriaList(List<BICriteria> criteria) {
        if (CollectionUtils.isEmpty(criteria)) {
            return new ArrayList<>();
        }
        Fusion<CrossTab> fusion = new Fusion<>();
        criteria.stream()
                .map(this::buildTask)
                .map(s -> CompletableFuture.<CrossTab>supplyAsync(s, TierExecutorServiceAdapter.INSTANCE.getExecutorService()))
                .forEach(fusion::add);
        // The failure handler logs the error and throws EngineException, so one failing
        // sub-criteria fails the whole request.
        return fusion.collect(e -> {
            FineLoggerFactory.getLogger().error("tier split dataModel error:" + e.getMessage(), e);
            throw new EngineException("get sub dataModel error, " + e.getMessage());
        });
    }

    private Supplier<CrossTab> buildTask(BICriteria criteria) {
        // Read while the task is built, on the calling thread, so each task's debug log can name
        // the thread that started it.
        String name = Thread.currentThread().getName();
        return () -> {
            String name2 = Thread.currentThread().getName();
            FineLoggerFactory.getLogger().debug("current thread {} belong to thread {}", name2, name);
            return supplier.get().process(criteria);
        };
    }

}
