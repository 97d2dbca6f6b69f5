/*
 * Keeps lists of CustomJob under string keys in a cleanable state store, and when a group is
 * handled it runs each job as the system user on a submit executor. The store is looked up again
 * on every get, put, remove and clear rather than held in a field. CustomJobManager is built on
 * the single instance here, so both share it.
 */
package com.solberix.update.core.impl.schedule.job;

import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.schedule.group.AbstractGroupManagerStore;
import com.solberix.schedule.group.GroupHandler;
import com.solberix.update.core.impl.schedule.queue.thread.ExecutorServiceFactory;
import com.solberix.update.core.impl.task.wrap.job.TaskInfoWrapFactory;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.solberix.update.schedule.user.UpdateEmbedUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;

public class CustomJobManagerStore extends AbstractGroupManagerStore<CustomJob> {
    private static volatile CustomJobManagerStore instance;

    public static CustomJobManagerStore getInstance() {
        if (instance == null) {
            synchronized (CustomJobManagerStore.class) {
                if (instance == null) {
                    instance = new CustomJobManagerStore();
                }
            }
        }
        return instance;

    }

    private CustomJobManagerStore() {
        super("customJobStore", new CustomJobHandler());
    }

    /**
     * The store name is the simple name of CustomJobManager, not of this class, and differs from
     * the "customJobStore" name passed to the parent.
     */
    private StateStoreProvider.StatusStore<ArrayList<CustomJob>> getStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getCleanableStore(CustomJobManager.class.getSimpleName());

    }

    protected List<CustomJob> get(String key) {
        return getStore().get(key);
    }

    protected void put(String key, List<CustomJob> tasks) {
        // A null list is stored as an empty ArrayList and any other list is copied into a new
        // ArrayList, so the stored value is always an ArrayList that later changes to the caller's
        // list do not reach.
        getStore().put(key, new ArrayList<>(Optional.ofNullable(tasks).orElse(new ArrayList<>())));
    }

    protected void remove(String key) {
        getStore().remove(key);
    }

    public void clear() {
        getStore().clear();
    }

    private static class CustomJobHandler implements GroupHandler<CustomJob> {
        private ExecutorService service = ExecutorServiceFactory.getCustomJobSubmitExecutor();

        /**
         * Each job is submitted on its own, so jobs of one group can run in parallel and a job
         * that fails while running does not stop the others from being submitted; the system user
         * is read once per call and shared by every job in the group.
         */
        public void handle(List<CustomJob> tasks) {
            UserInfo systemUser = UpdateEmbedUserInfo.getSystemUser();
            for (CustomJob job : tasks) {
                service.submit(() -> TaskInfoWrapFactory.jobToWrap(job, Collections.emptyList(), systemUser.getUserId(), systemUser.getUserName()).execute());
            }
        }
    }

}
