/*
 * Builds a chain by keeping its first and last procedure. link sets the new procedure as the last
 * one's next and returns a builder from the same first procedure to the new last one. end sets the
 * closing procedure and returns the first, and build wraps first and last as one ChainProcedure.
 * Links are set on the procedures themselves, so building changes them, and each procedure holds
 * one next at a time.
 */
package com.solberix.procedure;

import com.solberix.procedure.tag.Tag;

/**
 * Links procedures by setting each one as the next of the last one linked.
 */
public class DefaultProcedureBuilder<C, C2, R2, R> implements ProcedureBuilder<C, C2, R2, R> {

    private final PipeTagProcedure<C, ?, ?, R> head;

    private final PipeTagProcedure<?, C2, R2, ?> tail;

    public DefaultProcedureBuilder(PipeTagProcedure<C, C2, R2, R> procedure) {
        this.head = procedure;
        this.tail = procedure;
    }

    public DefaultProcedureBuilder(PipeTagProcedure<C, ?, ?, R> head, PipeTagProcedure<?, C2, R2, ?> tail) {
        this.head = head;
        this.tail = tail;
    }

    @Override
    public <C3, R3> ProcedureBuilder<C, C3, R3, R> link(PipeTagProcedure<C2, C3, R3, R2> procedure) {
        tail.setNext(procedure);
        // A new builder is returned rather than this one, because the criteria and result types of
        // the last procedure change with each link.
        return ProcedureBuilderFactory.getConstructor().<C, C3, R3, R>begin(head, procedure);
    }

    @Override
    @SuppressWarnings("unchecked")
    public TagProcedure<C, R> end(TagProcedure<C2, R2> procedure) {
        tail.setNext(procedure);
        // Unchecked cast of the first procedure: a PipeTagProcedure is a TagProcedure, and its
        // types C and R already match.
        return (TagProcedure<C, R>) head;
    }

    @Override
    public PipeTagProcedure<C, C2, R2, R> build() {
        // The chain is not copied, so setNext on the result sets the next of the same last
        // procedure.
        return new ChainProcedure<>(head, tail);
    }

    /**
     * A built chain: runs from its first procedure; its next is the next of its last procedure.
     */
    private static class ChainProcedure<C, C2, R2, R> implements PipeTagProcedure<C, C2, R2, R> {

        private final PipeTagProcedure<C, ?, ?, R> head;

        private final PipeTagProcedure<?, C2, R2, ?> tail;

        ChainProcedure(PipeTagProcedure<C, ?, ?, R> head, PipeTagProcedure<?, C2, R2, ?> tail) {
            this.head = head;
            this.tail = tail;
        }

        @Override
        public R process(C criteria) {
            return head.process(criteria);
        }

        @Override
        public Tag handleTag(C criteria) {
            return head.handleTag(criteria);
        }

        /**
         * Passes the criteria through each procedure of the chain, from the first to the last.
         */
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public C2 nextCriteria(C criteria) {
            Object current = criteria;
            PipeTagProcedure procedure = head;
            while (true) {
                // For example, with a first procedure that maps x to x+1 and a last one that
                // doubles it, criteria 3 becomes 4 and then 8.
                current = procedure.nextCriteria(current);
                if (procedure == tail) {
                    return (C2) current;
                }
                // Follows each procedure's next, so every procedure from the first to the last
                // must be a PipeTagProcedure linked toward the last. Otherwise the cast fails, or
                // a null next is reached.
                procedure = (PipeTagProcedure) procedure.getNext();
            }
        }

        @Override
        public void setNext(TagProcedure<C2, R2> next) {
            tail.setNext(next);
        }

        @Override
        public TagProcedure<C2, R2> getNext() {
            return tail.getNext();
        }
    }
}
