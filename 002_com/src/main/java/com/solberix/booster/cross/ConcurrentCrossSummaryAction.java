/*
 * Runs the per-target summary step of CrossSummaryAction asynchronously. Each call the parent
 * makes for a node pair and target index becomes a task collected in a Fusion, and get waits for
 * all of them before handing back the area.
 */
package com.solberix.booster.cross;

import com.solberix.base.concurrent.Fusion;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.context.TargetContainer;
import com.solberix.booster.node.Node;
import com.solberix.booster.summary.SummaryContainer;

import java.util.concurrent.CompletableFuture;

public class ConcurrentCrossSummaryAction extends CrossSummaryAction {

    private Fusion<Void> fusion = new Fusion<>();

    public ConcurrentCrossSummaryAction(TargetContainer container, Node xNode) {
        super(container, xNode);
    }

    @Override
    protected void calculate(Node xNode, Node yNode, SummaryContainer summaryContainer, GroupValueIndex gvi, int summaryIndex) {

        fusion.add(CompletableFuture.runAsync(() -> super.calculate(xNode, yNode, summaryContainer, gvi, summaryIndex)));
    }

    @Override
    public CrossArea get() {
        // Waiting here keeps the area from being returned while tasks are still adding containers.
        fusion.await();
        return super.get();
    }
}
