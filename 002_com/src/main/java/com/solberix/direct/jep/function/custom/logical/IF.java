package com.solberix.direct.jep.function.custom.logical;

/**
 * IF(boolean, value1, value2): value1 when boolean is true, else value2. It is the IF of IFLogical, registered under its own class.
 */
public class IF extends IFLogical {
}
