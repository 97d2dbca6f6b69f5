/*
 * Runs the rename stage over results already collected in the shared output meta, and overrides
 * load itself, leaving process empty. Unless the output is cancelled, it calls the callback of
 * every SUCCESS result with an empty string. It replaces any result whose callback throws with a
 * FAIL result carrying UpdateRenameFailException, then sets the fast-start flag. The dummy map in
 * the load context is cleared in every case, cancelled or not.
 */
package com.solberix.update.core.load.priority;

import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.update.core.impl.exception.UpdateRenameFailException;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.load.LoadSignal;
import com.fr.log.FineLoggerFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class RenamePriorityLoad extends AbstractPriorityLoad {


    public RenamePriorityLoad(LoadInputMeta loadInputMeta, LoadOutputMeta loadOutputMeta) {
        // No priority element of its own; this stage works only from the shared input and output
        // meta.
        super(null, loadInputMeta, loadOutputMeta);
    }

    @Override
    public Void load() {
        FineLoggerFactory.getLogger().info("[Group Load] rename start");
        long renameStart = System.currentTimeMillis();
        if (!loadOutputMeta.isCancel()) {
            // The SUCCESS results are collected into a separate list first, and the loop works on
            // that list.
            List<LoadResult> loadResults = loadOutputMeta.getResult().stream()
                    .filter(loadResult -> loadResult.getLoadSignal().getLoadStatus() == LoadStatus.SUCCESS)
                    .collect(Collectors.toList());
            // One timestamp is shared by every rename failure recorded in this pass.
            long now = System.currentTimeMillis();
            Set<String> renameFailTableIds = new HashSet<>();
            loadResults.forEach(loadResult -> {
                try {
                    // Example: two results for table T; if the first callback throws, T is
                    // recorded, and the second is marked failed without its callback being called.
                    if (renameFailTableIds.contains(loadResult.getTaskInfo().tableId())) {
                        renameFailHandler(loadResult, now);
                    } else {
                        loadResult.getLoadSignal().getCallback().accept("");
                    }

                } catch (Throwable e) {
                    FineLoggerFactory.getLogger().error(e, "rename fail");
                    renameFailTableIds.add(loadResult.getTaskInfo().tableId());
                    renameFailHandler(loadResult, now);
                }
            });
            FineLoggerFactory.getLogger().info("[Group Load] rename success. cost:{}", System.currentTimeMillis() - renameStart);
            // Set only after a non-cancelled rename pass has finished.
            loadOutputMeta.setFastStart(true);
        }
        loadInputMeta.getLoadContext().getDummyMap().clear();
        return null;
    }

    /**
     * Keeps the original task info but swaps the signal for a FAIL one.
     */
    private void renameFailHandler(LoadResult loadResult, long now) {
        replaceFailLoadResult(loadResult, new LoadResult(new LoadSignal(LoadStatus.FAIL, new UpdateRenameFailException(), now), loadResult.getTaskInfo()));
    }

    /**
     * Intentionally empty: all the work of this stage is in load.
     */
    @Override
    protected void process() {
    }

    @Override
    public <T> T accept(PriorityLoadVisit<T> visit) {
        return visit.visit(this);
    }

    @Override
    public PriorityType type() {
        return PriorityType.RENAME;
    }
}
