/*
 * Session bundle backed by in-memory stores. The no-argument constructor builds its own
 * ManagerBundle, while the other constructor accepts a prepared one.
 */
package com.solberix.direct.conf.internalimp.bo.bundle;

import com.solberix.direct.conf.id.DirectIdNameTranslator;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.internalimp.config.MemoryCommonConfigManager;
import com.solberix.direct.conf.internalimp.config.session.group.GroupSessionImpl;
import com.solberix.direct.conf.internalimp.config.store.group.MemoryGroupConfigImpl;
import com.solberix.direct.conf.internalimp.config.store.id.MapTableIdNameStore;

/**
 * 提供基于内存存储的ConfigBundle
 */
public class MemoryConfigBundle extends AbstractSessionConfigBundle {
    public MemoryConfigBundle(final ManagerBundle manager) {
        super(manager);
    }

    public MemoryConfigBundle() {
        super(memoryManagerBundle());
    }

    /**
     * Static so it can run inside the super call. A single translator over a MapTableIdNameStore
     * is given both to the ManagerBundle and to MemoryCommonConfigManager, so ids and names put
     * through either one are visible through the other.
     */
    private static ManagerBundle memoryManagerBundle() {
        ManagerBundle managerBundle = new ManagerBundle();
        IdNameTranslator idNameTranslator = new DirectIdNameTranslator(new MapTableIdNameStore());
        managerBundle.setIdNameTranslator(idNameTranslator);
        managerBundle.setIdNameTranslator(idNameTranslator);
        managerBundle.setGroupSession(new GroupSessionImpl(new MemoryGroupConfigImpl()));
        managerBundle.setCommon(new MemoryCommonConfigManager(idNameTranslator));
        return managerBundle;
    }
}
