/*
 * Two-step contract: split rewrites a criterion of type C, and operate then works on a data
 * collector of type D.
 */
package com.solberix.spider.impl.split;

public interface SplitHandler<C, D> {
    C split(C criterion);

    D operate(D dataCollector);
}
