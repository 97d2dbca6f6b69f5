/*
 * Holds an ordered list of projections together with a reverse flag.
 */
package com.solberix.spider.impl.strategy.etl;

import com.solberix.api.criterion.projection.Projection;

import java.util.ArrayList;
import java.util.List;

public class SourceField {
    private List<Projection> projections = new ArrayList<Projection>();
    private boolean reverse;

    public SourceField(Projection... projections) {
        this(false, projections);
    }

    public SourceField(List<Projection> projections) {
        this(false, projections);
    }

    /**
     * Copies the varargs into the list already created by the field initializer, so later changes
     * to the array are not seen.
     */
    public SourceField(boolean reverse, Projection... projections) {
        for (Projection projection : projections) {
            this.projections.add(projection);
        }
        this.reverse = reverse;
    }

    public SourceField(boolean reverse, List<Projection> fields) {
        // Stores the caller's list itself, so later changes through either reference are seen by
        // both.
        this.projections = fields;
        this.reverse = reverse;
    }

    /**
     * Returns the internal list, not a copy.
     */
    public List<Projection> getFields() {
        return projections;
    }

    public boolean isReverse() {
        return reverse;
    }

}
