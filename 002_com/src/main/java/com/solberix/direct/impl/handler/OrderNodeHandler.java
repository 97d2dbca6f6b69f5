/*
 * Returns the query frame unchanged, so an order operator adds no step to the query being built.
 */
package com.solberix.direct.impl.handler;

import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.impl.operator.ETLOrderOperator;

public class OrderNodeHandler implements NodeHandler<ETLOrderOperator> {
    @Override
    public QueryFrame handle(QueryFrame queryFrame, ETLOrderOperator operator) {
        return queryFrame;
    }
}
