/*
 * A procedure that also says whether it applies to a given input, so a chain can skip it for
 * inputs it does not handle.
 */
package com.solberix.spider.direct.procedure;

import com.solberix.procedure.Procedure;

public interface InterceptProcedure<C, R> extends Procedure<C, R> {

    boolean shouldIntercept(C baseCriteria);

}
