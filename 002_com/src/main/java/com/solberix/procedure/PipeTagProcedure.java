/*
 * Extends TagProcedure with the hooks a chain needs: converting the criteria for the next step,
 * and setting or getting that step.
 */
package com.solberix.procedure;

/**
 * A procedure in a chain: it turns its criteria C into the criteria C2 of the next procedure, and the
 * next procedure's result R2 into its own result R.
 */
public interface PipeTagProcedure<C, C2, R2, R> extends TagProcedure<C, R> {

    /**
     * @return the criteria the next procedure gets
     */
    C2 nextCriteria(C criteria);

    void setNext(TagProcedure<C2, R2> next);

    TagProcedure<C2, R2> getNext();
}
