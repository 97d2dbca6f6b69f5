/*
 * Pairs an Operation with the Tag naming the work it does.
 */
package com.solberix.procedure.operation;

import com.solberix.procedure.tag.Tag;

/**
 * An operation that tells the kind of work it does.
 */
public interface TagOperation<C, I, R> extends Operation<C, I, R> {

    Tag getTag();
}
