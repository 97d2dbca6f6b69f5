/*
 * Handles an add-column step by letting the operator dispatch on its add type to a route visitor
 * that holds the operator and incoming frame, and returns that visitor's frame.
 */
package com.solberix.direct.impl.handler;

import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.impl.operator.ETLAddColumnOperator;

public class AddColumnNodeHandler implements NodeHandler<ETLAddColumnOperator> {

    @Override
    public QueryFrame handle(QueryFrame queryFrame, ETLAddColumnOperator node) {
        return node.acceptAddType(new ETLAddColumnRouteVisitor(node, queryFrame));
    }


}
