/*
 * Narrows a hyper query before passing it down the pipeline: the dimension conditions of its basic
 * summaries are joined with OR and added to the entity conditions, so rows matching no summary's
 * condition are filtered out up front. If there are no summaries, or any basic summary has no
 * condition, the criteria goes on unchanged, since a summary without a filter needs every row.
 */
package com.solberix.direct.impl.direct.hyper.procedure.multi;

import com.solberix.api.model.DataModel;
import com.solberix.api.perform.PerformAnalysis;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FormulaMultiHyperProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, DataModel, DataModel> {
    public FormulaMultiHyperProcedure(Tag tag) {
        // No operation is given; process does its own work and hands the criteria to next on every
        // path.
        super(null, tag);
    }

    @Override
    @PerformAnalysis(event = "multiTarget(New)")
    public DataModel process(HyperCriteria criteria) {
        if (CollectionUtils.isEmpty(criteria.getSummaries())) {
            return next.process(criteria);
        }
        List<Condition> conditions = new ArrayList<>();
        // Only BasicHyperSummary entries contribute a condition; summaries of other kinds are
        // skipped here.
        criteria.getSummaries().stream().filter(hyperSummary -> hyperSummary instanceof BasicHyperSummary).forEach(hyperSummary -> {
            Condition condition = ((BasicHyperSummary) hyperSummary).getDimension().getCondition();
            conditions.add(condition);
        });
        if (conditions.stream().anyMatch(condition -> condition == null)) {
            return next.process(criteria);
        }
        // The entity conditions are copied before adding, so the incoming criteria is left
        // unchanged. Example: summaries filtered by a and b add (a OR b) beside the existing
        // entity conditions.
        List<Condition> newCondition = new ArrayList<>(criteria.getEntityConditions());
        newCondition.add(BaseDimRestrictions.or(conditions));
        HyperCriteria newCriteria = new HyperCriteriaBuilder(criteria)
                .setEntityConditions(newCondition)
                .build();
        return next.process(newCriteria);
    }
}
