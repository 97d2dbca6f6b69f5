/*
 * Singleton store for grouped TaskInfoBO lists, kept in a cleanable state store, that hooks into
 * the base class's take and handle cycle. Before taking it waits for the merge controller; before
 * handling it clears transition configuration when the queue is empty; after handling it checks
 * and persists update plans for the handled tasks' triggers. Grouping is done by a
 * TaskGroupHandler using a RelateGroupStrategy.
 */
package com.solberix.update.core.impl.schedule;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.schedule.group.AbstractGroupManagerStore;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.schedule.queue.Queue;
import com.solberix.update.core.impl.schedule.strategy.RelateGroupStrategy;
import com.solberix.update.core.impl.schedule.taskmerge.SchedulerMergeController;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.impl.schedule.meta.TriggerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class StatsHubGroupManagerStore extends AbstractGroupManagerStore<TaskInfoBO> {

    private static volatile StatsHubGroupManagerStore instance;

    private StatsHubGroupManagerStore() {
        super("StatsHubGroupManagerStore", new TaskGroupHandler(new RelateGroupStrategy()));
    }

    public static StatsHubGroupManagerStore getInstance() {
        if (instance == null) {
            synchronized (StatsHubGroupManagerStore.class) {
                if (instance == null) {
                    instance = new StatsHubGroupManagerStore();
                }
            }
        }
        return instance;
    }


    /**
     * Fetches the store from the provider on every call instead of caching it.
     */
    private StateStoreProvider.StatusStore<ArrayList<TaskInfoBO>> getStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getCleanableStore("MissionLoadManager");
    }

    @Override
    protected List<TaskInfoBO> get(String key) {
        return getStore().get(key);
    }

    @Override
    protected void put(String key, List<TaskInfoBO> tasks) {
        // A null list is stored as an empty one, and a fresh copy is stored each time, so later
        // changes to the caller's list do not reach the store.
        getStore().put(key, new ArrayList<>(Optional.ofNullable(tasks).orElse(new ArrayList<>())));
    }

    @Override
    protected void remove(String key) {
        getStore().remove(key);
    }

    @Override
    protected void beforeTake() throws Exception {
        // Polls once a second until the merge controller allows consuming, releasing the lock
        // during each sleep and retaking it before the next check so others can use it meanwhile.
        while (!SchedulerMergeController.INSTANCE.consumer()) {
            getLock().unlock();
            Thread.sleep(1000);
            getLock().lock();
        }
    }

    @Override
    protected void afterHandler(List<TaskInfoBO> tasks) {
        // Collecting into a set passes each distinct trigger only once even when several tasks
        // share it.
        Set<TriggerInfo> triggerInfos = tasks.stream().map(taskInfoBO -> taskInfoBO.taskInfo().getTriggerInfo()).collect(Collectors.toSet());
        UpdateScheduleManager.INSTANCE.checkEmptySubTaskAndPersistUpdatePlan(triggerInfos);
    }

    @Override
    protected void beforeHandler(List<TaskInfoBO> tasks) {
        if (Queue.isQueueEmpty()) {
            UpdateCoreService.bundle().provider().clearTransitionConf();
        }
    }

    /**
     * Drops both the waiting and running entries from the store.
     */
    public void clear(){
        remove("waiting");
        remove("running");
    }

}
