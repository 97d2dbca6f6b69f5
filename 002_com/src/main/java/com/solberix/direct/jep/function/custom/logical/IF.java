/*
 * Turns the condition into a Boolean before the parent chooses a branch.
 */
package com.solberix.direct.jep.function.custom.logical;

import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * IF(boolean, value1, value2): value1 when boolean is true, else value2. It is the IF of IFLogical, registered under its own class.
 */
public class IF extends IFLogical {

    /**
     * The condition is read as AND reads its arguments, since a comparison in a formula gives 1 or 0.
     */
    @Override
    public Object run(Object[] args) {
        // Cloned so that the caller's array keeps its first value.
        Object[] read = args.clone();
        // 1 becomes true, 0 false and "true" true; a null condition reads as false and takes
        // value2.
        read[0] = FunctionValues.bool(args[0]);
        return super.run(read);
    }
}
