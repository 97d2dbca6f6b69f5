/*
 * Runs the next step for a table id and its status.
 */
package com.solberix.update.core.impl.status.table.chain;

public interface ProcessorChain<S, T> {
    void invoke(S tableId, T tableStatus);
}
