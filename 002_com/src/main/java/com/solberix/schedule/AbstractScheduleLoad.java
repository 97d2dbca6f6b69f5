package com.solberix.schedule;

/**
 * A piece of work of a task that is scheduled after the pieces it depends on.
 *
 * @param <U> the result of the work
 * @param <F> the kind of the pieces
 */
public abstract class AbstractScheduleLoad<U, F extends AbstractScheduleLoad<U, F>> {

    /**
     * Does the work.
     */
    public abstract U load();
}
