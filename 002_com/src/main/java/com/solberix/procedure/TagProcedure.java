/*
 * Adds tag reporting to Procedure. The default returns a fresh empty Tag on each call, so adding
 * to it changes no shared tag.
 */
package com.solberix.procedure;

import com.solberix.procedure.tag.Tag;

/**
 * A procedure that tells which kinds of work (tags) it and the procedures after it do for a
 * criteria, so that an earlier step can leave out work a later one does anyway.
 */
public interface TagProcedure<C, R> extends Procedure<C, R> {

    /**
     * @return the tags of the work done for the criteria; none by default
     */
    default Tag handleTag(C criteria) {
        return Tag.make();
    }
}
