/*
 * ProjectionClassifier splits the projection indexes into group and summary columns,
 * parseSummaryCols picks out the summary projections by those indexes, and SummaryOperationFactory
 * gives each one the operation that recombines it. All three go into a SimpleGroupInfo.
 */
package com.solberix.api.datamodel.operation.group;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.datamodel.operation.summary.SummaryOperation;
import com.solberix.impl.datamodel.operation.group.SimpleGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the grouping of a query's result: its row-level projections are the group columns, its
 * aggregates the summary columns.
 */
public class SimpleGroupParseUtils {

    private SimpleGroupParseUtils() {
    }

    public static GroupInfo parsePostGroup(BaseCriteria criteria) {
        // A null projection list becomes an empty one before it is classified.
        List<Projection> projections = criteria.getProjections() == null ? new ArrayList<Projection>() : criteria.getProjections();
        ProjectionClassifier classifier = new ProjectionClassifier(projections);
        List<Projection> summaries = parseSummaryCols(projections, classifier.getSummaryCols());
        // Operations follow the order of the summary projections, so the i-th operation belongs to
        // the i-th summary index.
        List<SummaryOperation> operations = SummaryOperationFactory.INSTANCE.parsePostSummaryOperations(summaries);
        return new SimpleGroupInfo(classifier.getGroupCols(), classifier.getSummaryCols(),
                operations.toArray(new SummaryOperation[0]));
    }

    /**
     * Every index must lie inside the list; e.g. indexes {2, 0} over projections [a, b, c] give
     * [c, a].
     */
    public static List<Projection> parseSummaryCols(List<Projection> projections, int[] summaryCols) {
        List<Projection> result = new ArrayList<Projection>(summaryCols.length);
        for (int col : summaryCols) {
            result.add(projections.get(col));
        }
        return result;
    }
}
