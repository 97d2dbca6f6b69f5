/*
 * Single-instance holder for the OperatorProcessorHandler in use, starting with
 * DefaultOperatorProcessorHandler and replaceable through setHandler.
 */
package com.solberix.direct.burger.etl.api.processor;

import com.solberix.direct.burger.etl.impl.processor.DefaultOperatorProcessorHandler;

public enum OperatorProcessorManager {
    INSTANCE;

    private OperatorProcessorHandler handler;

    OperatorProcessorManager() {
        handler = new DefaultOperatorProcessorHandler();
    }

    public OperatorProcessorHandler getHandler() {
        return handler;
    }

    public void setHandler(OperatorProcessorHandler handler) {
        this.handler = handler;
    }

    /**
     * After clear, getHandler returns null until setHandler is called again.
     */
    public void clear() {
        handler = null;
    }
}
