/*
 * One pass over the projections sends each position to summaryCols when isSummary holds and to
 * groupCols otherwise, so both arrays ascend and together hold every position once: a, sum(b), c
 * gives groups {0, 2} and summaries {1}.
 */
package com.solberix.api.datamodel.operation.group;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the projections of a query into group columns (row-level values) and summary columns
 * (aggregates), by position. Constants are group columns.
 */
public class ProjectionClassifier {

    private final int[] groupCols;
    private final int[] summaryCols;

    /**
     * A null list throws NullPointerException at size(); GroupUtils passes an empty list instead
     * of null.
     */
    public ProjectionClassifier(List<Projection> projections) {
        List<Integer> groups = new ArrayList<Integer>();
        List<Integer> summaries = new ArrayList<Integer>();
        for (int i = 0; i < projections.size(); i++) {
            if (isSummary(projections.get(i))) {
                summaries.add(i);
            } else {
                groups.add(i);
            }
        }
        this.groupCols = toArray(groups);
        this.summaryCols = toArray(summaries);
    }

    public static boolean isSummary(Projection projection) {
        // A constant passes the first test if it implements AggregateProjection; the second test
        // is what keeps it out of the summaries.
        return projection instanceof AggregateProjection && !(projection instanceof ConstantProjection);
    }

    private static int[] toArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * Returns the internal array itself, so a caller writing into it changes this classifier.
     */
    public int[] getGroupCols() {
        return groupCols;
    }

    public int[] getSummaryCols() {
        return summaryCols;
    }
}
