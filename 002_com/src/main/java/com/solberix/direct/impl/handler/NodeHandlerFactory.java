/*
 * Looks up the node handler for a given ETL operator type.
 */
package com.solberix.direct.impl.handler;

import com.solberix.api.operator.type.ETLType;

public interface NodeHandlerFactory {
    NodeHandler getHandler(ETLType etlType);
}
