/*
 * Keeps, for each thread, the resources opened on that thread so they can all be closed together
 * later. register appends to the calling thread's list and creates the list on first use. release
 * closes the entries in registration order and then clears the thread's slot. The single enum
 * constant is the shared instance, but the state lives in a ThreadLocal, so each thread sees only
 * its own list.
 */
package com.solberix.spider.unsafe;

import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public enum FastResourceManager implements ResourceManager {
    INSTANCE();

    /**
     * One list per thread; it is absent until that thread's first register call and again after
     * each release.
     */
    private ThreadLocal<List<AutoOpenResource>> local = new ThreadLocal<>();

    @Override
    public boolean register(AutoOpenResource autoOpenResource) {
        List<AutoOpenResource> autoOpenResources = local.get();
        if (autoOpenResources == null) {
            autoOpenResources = new ArrayList<>();
            autoOpenResources.add(autoOpenResource);
            local.set(autoOpenResources);
        } else {
            autoOpenResources.add(autoOpenResource);
        }
        FineLoggerFactory.getLogger().info("[FastEtl]Thread {} register: key({}), value:({})", Thread.currentThread().getName(), Thread.currentThread().getId(), autoOpenResource);
        // Always reports success, and a resource registered twice is appended twice rather than
        // rejected.
        return true;
    }

    @Override
    public void release() {
        List<AutoOpenResource> autoOpenResources = local.get();
        if (autoOpenResources != null) {
            for (AutoOpenResource autoOpenResource : autoOpenResources) {
                FineLoggerFactory.getLogger().info("[FastEtl]Thread {} close: key({}), value:({})", Thread.currentThread().getName(), Thread.currentThread().getId(), autoOpenResource);
                autoOpenResource.close();
            }
        }
        // The slot is removed rather than emptied, so the next register on this thread starts a
        // new list. A thread that never registered also ends with no entry.
        local.remove();
        FineLoggerFactory.getLogger().info("[FastEtl]Thread {} release: key({})", Thread.currentThread().getName(), Thread.currentThread().getId());
    }
}
