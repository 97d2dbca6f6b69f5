/*
 * Contract for turning one ETL operator into a new query frame built from the current one.
 */
package com.solberix.direct.impl.handler;

import com.solberix.api.operator.ETLOperator;
import com.solberix.direct.impl.flow.QueryFrame;

public interface NodeHandler<T extends ETLOperator> {
    QueryFrame handle(QueryFrame queryFrame, T operator);
}
