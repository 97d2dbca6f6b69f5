/*
 * Collects the load results of a group as they arrive and answers queries over them by the status
 * each result's signal reports. Writers add or remove under the object's lock by copying the list
 * and publishing the copy. Readers stream whatever list the volatile field held when they started.
 * A cancel flag latches once any cancelled result is added.
 */
package com.solberix.update.core.impl.task.meta;

import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.update.core.api.bo.TaskInfoBO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class GroupLoadOutputMeta implements LoadOutputMeta {
    private static final long serialVersionUID = 3146848632650701543L;
    /**
     * Replaced, never changed in place, so a list returned by getResult or being streamed stays
     * fixed while later adds and removes go to new copies.
     */
    private volatile List<LoadResult> loadResults = new ArrayList<>();

    private boolean cancel = false;
    private boolean fastStart = false;
    @Override
    public void addResult(LoadResult loadResult) {
        synchronized (this) {
            List<LoadResult> copyLoadResults = new ArrayList<>(loadResults);
            copyLoadResults.add(loadResult);
            loadResults = copyLoadResults;
            // getLoadSignal waits on the result's future, so this can hold the lock until that
            // load finishes; cancel is never reset, not even by removeResult.
            if (!cancel && loadResult.getLoadSignal().getLoadStatus() == LoadStatus.CANCEL) {
                cancel = true;
            }
        }
    }

    @Override
    public void removeResult(LoadResult loadResult) {
        synchronized (this) {
            // This copies the current list and publishes the copy; matching uses
            // LoadResult.equals, which compares task info.
            List<LoadResult> copyLoadResults = new ArrayList<>(loadResults);
            copyLoadResults.remove(loadResult);
            loadResults = copyLoadResults;
        }
    }

    @Override
    public List<TaskInfoBO> getFailTaskInfo(Predicate<LoadResult> predicate) {
        // The caller's predicate runs first, then each remaining result's signal is read, which
        // may block on its future or throw a RuntimeException.
        return loadResults.stream().filter(predicate)
                .filter(loadResult -> (loadResult.getLoadSignal().getLoadStatus() == LoadStatus.FAIL))
                .map(LoadResult::getTaskInfo).collect(Collectors.toList());
    }

    @Override
    public List<TaskInfoBO> getSuccessTaskInfos(Predicate<LoadResult> predicate) {
        return loadResults.stream().filter(predicate)
                .filter(loadResult -> loadResult.getLoadSignal().getLoadStatus() == LoadStatus.SUCCESS)
                .map(LoadResult::getTaskInfo).collect(Collectors.toList());
    }

    @Override
    public List<TaskInfoBO> getTaskInfos(Predicate<LoadResult> predicate) {
        return loadResults.stream().filter(predicate).map(LoadResult::getTaskInfo).collect(Collectors.toList());
    }

    @Override
    public List<LoadResult> getResult() {
        return loadResults;
    }

    @Override
    public boolean isCancel() {
        return cancel;
    }

    @Override
    public boolean isFastStart() {
        return fastStart;
    }

    @Override
    public void setFastStart(boolean fastStart) {
        this.fastStart = fastStart;
    }

}
