/*
 * Each instance holds its own counter, so numbering starts again for every new instance and
 * continues across calls on the same one.
 */
package com.solberix.expression.impl.jep.function.custom.error;

import com.solberix.expression.impl.jep.function.AbstractFunction;

/**
 * SEQ(): a sequence number, 1 on the first call of this function and one more on each later call.
 */
public class SEQ extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        return ++count;
    }

    private int count;

    @Override
    public String getName() {
        return "SEQ";
    }
}
