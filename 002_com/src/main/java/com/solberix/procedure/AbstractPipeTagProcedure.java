/*
 * A base for chain links. process calls realProcess, which converts the criteria through
 * nextCriteria, runs the next procedure, and then either casts its result or passes the criteria
 * and result to the operation. handleTag walks the same path, collecting the next procedure's tags
 * for the converted criteria before adding its own. next must be set through setNext before
 * process runs.
 */
package com.solberix.procedure;

import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;

/**
 * Base of chained procedures. By default the criteria is passed on unchanged, and the result of the
 * next procedure goes through the operation (or is passed back unchanged when there is none).
 * Subclasses change nextCriteria (or castCriteria), realProcess or process where they do more.
 */
public abstract class AbstractPipeTagProcedure<C, C2, R2, R> implements PipeTagProcedure<C, C2, R2, R> {

    protected TagProcedure<C2, R2> next;

    protected Operation<C, R2, R> operation;

    protected Tag tag;

    public AbstractPipeTagProcedure() {
        this(null, null);
    }

    public AbstractPipeTagProcedure(Operation<C, R2, R> operation, Tag tag) {
        this.operation = operation;
        // A null tag becomes an empty one, so handleTag never adds null.
        this.tag = tag == null ? Tag.make() : tag;
    }

    @Override
    public R process(C criteria) {
        return realProcess(criteria);
    }

    /**
     * Runs the next procedure on the next criteria and puts its result through the operation.
     */
    protected R realProcess(C criteria) {
        // next is used without a check, so process on an unlinked procedure throws
        // NullPointerException.
        R2 result = next.process(nextCriteria(criteria));
        if (operation == null) {
            // Unchecked cast: with no operation, R2 must already be R, or a ClassCastException
            // appears where the caller uses the result.
            return castResult(result);
        }
        return operation.operate(criteria, result);
    }

    @Override
    public C2 nextCriteria(C criteria) {
        return castCriteria(criteria);
    }

    /**
     * The criteria of the next procedure made from this one's; the same criteria unless overridden.
     */
    @SuppressWarnings("unchecked")
    public C2 castCriteria(C criteria) {
        return (C2) criteria;
    }

    @SuppressWarnings("unchecked")
    protected R castResult(Object result) {
        return (R) result;
    }

    /**
     * @return the tags of the procedures after this one, with this one's tag
     */
    @Override
    public Tag handleTag(C criteria) {
        // A fresh Tag is built on each call, so add never changes the stored tag or the next
        // procedure's tags.
        Tag result = Tag.make();
        if (next != null) {
            result.add(next.handleTag(nextCriteria(criteria)));
        }
        // The own tag is added last, so the names run from the end of the chain back to this
        // procedure.
        return result.add(tag);
    }

    @Override
    public void setNext(TagProcedure<C2, R2> next) {
        this.next = next;
    }

    @Override
    public TagProcedure<C2, R2> getNext() {
        return next;
    }

    public Tag getTag() {
        return tag;
    }
}
