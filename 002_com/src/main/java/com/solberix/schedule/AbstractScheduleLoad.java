/*
 * A base for a schedulable unit of work. Subclasses supply load, and the scheduler records through
 * setPrior the units it must wait for before it runs.
 */
package com.solberix.schedule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A piece of work of a task that is scheduled after the pieces it depends on.
 *
 * @param <U> the result of the work
 * @param <F> the kind of the pieces
 */
public abstract class AbstractScheduleLoad<U, F extends AbstractScheduleLoad<U, F>> {

    /**
     * The pieces this one waits for, as the schedule provider named them when the task was
     * scheduled; empty before that.
     */
    private volatile List<F> prior = Collections.emptyList();

    /**
     * Does the work.
     */
    public abstract U load();

    public List<F> getPrior() {
        return prior;
    }

    public void setPrior(Collection<F> prior) {
        // Copies into an unmodifiable list, so later changes to the given collection never alter
        // the stored units, and the list from getPrior cannot be edited. null becomes an empty
        // list.
        this.prior = prior == null ? Collections.<F>emptyList() : Collections.unmodifiableList(new ArrayList<F>(prior));
    }
}
