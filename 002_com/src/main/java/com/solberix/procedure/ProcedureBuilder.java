package com.solberix.procedure;

/**
 * Builds a chain of procedures from its first one: each linked procedure becomes the next of the
 * last, and the chain is closed by the procedure that makes the result.
 *
 * @param <C>  criteria of the chain
 * @param <C2> criteria of the procedure to link next
 * @param <R2> result of the procedure to link next
 * @param <R>  result of the chain
 */
public interface ProcedureBuilder<C, C2, R2, R> {

    <C3, R3> ProcedureBuilder<C, C3, R3, R> link(PipeTagProcedure<C2, C3, R3, R2> procedure);

    /**
     * Closes the chain.
     *
     * @return the first procedure of the chain
     */
    TagProcedure<C, R> end(TagProcedure<C2, R2> procedure);

    /**
     * @return the chain as one procedure that can be linked into another chain
     */
    PipeTagProcedure<C, C2, R2, R> build();
}
