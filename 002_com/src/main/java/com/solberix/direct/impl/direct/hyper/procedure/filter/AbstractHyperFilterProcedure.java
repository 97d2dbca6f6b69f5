/*
 * Pipeline step that filters results for a hyper criteria. It either hands the work straight to
 * the next step, or sends that step a pruned criteria and then applies the filter to what comes
 * back. Subclasses only say which HyperFilterProcessor to use.
 */
package com.solberix.direct.impl.direct.hyper.procedure.filter;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.filter.strategy.HyperFilterProcessor;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.fr.log.FineLoggerFactory;

public abstract class AbstractHyperFilterProcedure<R> extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, R, R> {

    public AbstractHyperFilterProcedure(Tag tag) {
        super(null, tag);
    }

    @Override
    public R process(HyperCriteria criteria) {
        // When the next step already reports this step's tag, that step handles the filtering
        // itself, so its result is only cast and this step does nothing more.
        Tag tag = next.handleTag(nextCriteria(criteria));
        if (tag.contains(this.tag)) {
            return castResult(next.process(nextCriteria(criteria)));
        }
        HyperFilterProcessor<R> processor = getHyperFilterProcessor(criteria);
        // The next step works on the pruned criteria, and the operator then gets the original
        // criteria, so it can apply the filter conditions to the result. Only the operator's time
        // is logged.
        HyperCriteria pruneCriteria = processor.pruneFilter(criteria);
        R r = next.process(pruneCriteria);
        long start = System.currentTimeMillis();
        R result = processor.operator(criteria, r);
        FineLoggerFactory.getLogger().debug("{} time: {}ms", this.tag.toString(), System.currentTimeMillis() - start);
        return result;
    }

    protected abstract HyperFilterProcessor<R> getHyperFilterProcessor(HyperCriteria criteria);
}
