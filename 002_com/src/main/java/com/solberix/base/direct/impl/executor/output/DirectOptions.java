/*
 * Declares an empty interface with no methods or constants.
 */
package com.solberix.base.direct.impl.executor.output;

public interface DirectOptions {

}
