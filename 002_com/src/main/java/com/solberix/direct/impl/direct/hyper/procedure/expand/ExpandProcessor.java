/*
 * Pairs a criteria rewrite before querying with a matching result adaptation.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand;

public interface ExpandProcessor<C, R> {
    public C expand(C criteria);

    public R operate(R result);
}
