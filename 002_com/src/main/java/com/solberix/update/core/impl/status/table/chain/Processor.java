/*
 * One chain step: updates the status, then calls chain.invoke to continue.
 */
package com.solberix.update.core.impl.status.table.chain;

public interface Processor<S, T> {
    void invoke(S tableId, T tableUpdateCombinedStatus, ProcessorChain<S, T> chain);
}
