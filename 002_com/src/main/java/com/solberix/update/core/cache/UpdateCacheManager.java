/*
 * Singleton cache of role names for the update module. init fills it from the monitor manager and
 * addRoleName extends it. init also hands the row-count map setup to a one-thread executor and
 * starts the dependency cache. Any exception raised there is logged, not rethrown.
 */
package com.solberix.update.core.cache;

import com.solberix.base.concurrent.ConcurrentHashSet;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.update.api.UpdateCell;
import com.solberix.update.core.api.UpdateCacheService;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.schedule.job.UpdateDependencyCache;
import com.fr.log.FineLoggerFactory;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public enum UpdateCacheManager implements UpdateCacheService {
    INSTANCE;

    private Set<String> roleNames = new ConcurrentHashSet<>();

    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    private ExecutorService service = ExecutorServiceFactory.newFixedThreadPool(1, "update-cache-manager");

    @Override
    public void init() {
        try {

            service.submit(UpdateScheduleManager.INSTANCE::initLastTableRowCountMap);
            // The set is replaced rather than cleared, so a repeated init drops names added
            // earlier.
            roleNames = new ConcurrentHashSet<>();
            roleNames.addAll(UpdateCell.monitor().manager().getAllRoleName());
            UpdateDependencyCache.INSTANCE.start();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[UpdateCacheManager] init error ", e);
        }
    }

    @Override
    public Set<String> getRoleNames() {
        // Returns a copy so callers cannot change the cached names.
        return new HashSet<>(roleNames);
    }

    @Override
    public void addRoleName(String roleName) {
        this.roleNames.add(roleName);
    }
}
