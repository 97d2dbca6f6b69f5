/*
 * Returns a fresh pseudo-random double on each evaluation, so the same expression gives a new
 * value every time.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;

/**
 * RAND(): a random number from 0 (included) to 1 (excluded).
 */
public class RAND extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        return Math.random();
    }

    @Override
    public String getName() {
        return "RAND";
    }
}
