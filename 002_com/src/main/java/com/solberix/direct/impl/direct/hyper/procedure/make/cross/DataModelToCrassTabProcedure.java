/*
 * Turns a hyper criteria into a cross tab. The criteria's sort is first extended, then expanded by
 * gist order. The expanded criteria is cut down to its basic summaries and passed to the next
 * procedure, which returns the data model. That model is then shaped into a cross tab using the
 * caller's original criteria.
 */
package com.solberix.direct.impl.direct.hyper.procedure.make.cross;

import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.sort.GistOrderHyperCriteriaHandler;
import com.solberix.direct.impl.direct.hyper.procedure.sort.HyperSortUtil;
import com.solberix.procedure.AbstractPipeTagProcedure;

import java.util.List;
import java.util.stream.Collectors;

public class DataModelToCrassTabProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, DataModel, CrossTab> {

    @Override
    public CrossTab process(HyperCriteria criteria) {
        // Expansion runs before pruning, so any orders the gist handler adds are still present in
        // the criteria sent downstream.
        HyperCriteria expand = expandHyperCriteria(criteria);
        DataModel dataModel = next.process(nextCriteria(expand));
        // The creator gets the unexpanded criteria with every summary kind, while the data model
        // it reads was fetched with the pruned, expanded one.
        return new CrossTabCreator(dataModel, criteria).create();
    }

    private HyperCriteria expandHyperCriteria(HyperCriteria biCriteria) {
        HyperCriteria extendCriteria = HyperSortUtil.extendSort(biCriteria);
        GistOrderHyperCriteriaHandler handler = new GistOrderHyperCriteriaHandler();
        return handler.expandHyperCriteriaByGistOrder(extendCriteria);
    }

    @Override
    public HyperCriteria nextCriteria(HyperCriteria criteria) {
        return prune(criteria);
    }

    /**
     * Keeps only basic summaries in their original relative order;
     * DefaultCrossSummaryCreator.getColIndex filters the same way to find each basic summary's
     * column, so both orders must stay in step.
     */
    private HyperCriteria prune(HyperCriteria criteria) {
        List<HyperSummary> basicSummaries = criteria.getSummaries().stream().filter(summary -> summary instanceof BasicHyperSummary).collect(Collectors.toList());
        return new HyperCriteriaBuilder(criteria).setSummaries(basicSummaries).build();
    }
}
