/*
 * Single shared handler factory that forwards each lookup to an inner factory, which is a
 * DefaultNodeHandlerFactory unless register replaces it.
 */
package com.solberix.direct.impl.handler;

import com.solberix.api.operator.type.ETLType;

public enum NodeHandlerManager implements NodeHandlerFactory {
    INSTANCE;
    private NodeHandlerFactory factory = new DefaultNodeHandlerFactory();

    private void register(NodeHandlerFactory factory) {
        this.factory = factory;
    }

    @Override
    public NodeHandler getHandler(ETLType etlType) {
        return factory.getHandler(etlType);
    }
}
