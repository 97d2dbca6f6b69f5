/*
 * Runs the parent's per-node summary calculations as tasks on the shared page-summary pool instead
 * of inline, collecting every task in one Fusion.
 */
package com.solberix.booster.map;

import com.solberix.base.concurrent.Fusion;
import com.solberix.booster.context.TargetContainer;
import com.solberix.booster.node.Node;

import java.util.concurrent.CompletableFuture;

public class NodeSummaryWithRootConcurrentAction<T> extends NodeSummaryWithRootAction<T> {
    private final Fusion<Void> fusion = new Fusion<>();

    public NodeSummaryWithRootConcurrentAction(TargetContainer container) {
        super(container);
    }

    @Override
    protected void calculate(Node node, int summaryIndex) {
        fusion.add(CompletableFuture.runAsync(() -> super.calculate(node, summaryIndex), PageComputeService.INSTANCE.getSummaryService()));
    }

    @Override
    public T get() {
        // Waits for every queued calculation before the parent's get runs; this override itself
        // always returns null.
        this.fusion.await();
        super.get();
        return null;
    }
}
