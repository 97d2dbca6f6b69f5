/*
 * Produces the list of parts an item is broken into.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand.strategy;

import java.util.List;

public interface ExpandStrategy<E> {
    List<E> expand();
}
