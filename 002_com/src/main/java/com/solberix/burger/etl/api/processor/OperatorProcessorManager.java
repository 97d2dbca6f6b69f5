/*
 * Holds one process-wide, replaceable OperatorProcessorHandler; setHandler swaps it, and clear
 * restores a new DefaultOperatorProcessorHandler.
 */
package com.solberix.burger.etl.api.processor;

import com.solberix.burger.etl.impl.DefaultOperatorProcessorHandler;

public enum OperatorProcessorManager {
    INSTANCE;
    private OperatorProcessorHandler handler = new DefaultOperatorProcessorHandler();

    public OperatorProcessorHandler getHandler() {
        return handler;
    }

    /**
     * There is no null check, so a null handler is stored as given.
     */
    public void setHandler(OperatorProcessorHandler handler) {
        this.handler = handler;
    }

    public void clear() {
        handler = new DefaultOperatorProcessorHandler();
    }

}
