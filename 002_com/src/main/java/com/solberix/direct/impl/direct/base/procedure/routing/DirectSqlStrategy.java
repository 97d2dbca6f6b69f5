/*
 * Routing strategy that accepts every DirectCriteria: match never reads its argument, even when it
 * is null, and always returns true.
 */
package com.solberix.direct.impl.direct.base.procedure.routing;

import com.solberix.procedure.routing.Strategy;
import com.solberix.selector.api.DirectCriteria;

public class DirectSqlStrategy implements Strategy<DirectCriteria> {

    @Override
    public boolean match(DirectCriteria criteria) {
        return true;
    }

}
