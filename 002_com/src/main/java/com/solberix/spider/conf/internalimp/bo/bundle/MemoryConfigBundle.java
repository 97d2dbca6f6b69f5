/*
 * Builds a session config bundle whose common, analysis, snapshot and group managers all keep
 * their configuration in memory. One id-name translator backed by a map store is shared by the
 * common, analysis and snapshot managers, so an id resolves to the same name through each of them.
 * Building the default bundle also clears the process-wide BITransaction singleton, so each
 * no-argument construction resets transaction state for every other user of it.
 */
package com.solberix.spider.conf.internalimp.bo.bundle;

import com.solberix.spider.conf.id.DirectIdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.internalimp.config.MemoryAnalysisConfigManager;
import com.solberix.spider.conf.internalimp.config.MemoryCommonConfigManager;
import com.solberix.spider.conf.internalimp.config.MemorySnapshotConfigManager;
import com.solberix.spider.conf.internalimp.config.session.group.GroupSessionImpl;
import com.solberix.spider.conf.internalimp.config.store.group.MemoryGroupConfigImpl;
import com.solberix.spider.conf.internalimp.config.store.id.MapTableIdNameStore;
import com.solberix.spider.conf.transaction.BITransaction;

public class MemoryConfigBundle extends AbstractSessionConfigBundle {

    public MemoryConfigBundle(ManagerBundle manager) {
        super(manager);
    }

    public MemoryConfigBundle() {
        this(memoryManagerBundle());
    }

    private static ManagerBundle memoryManagerBundle() {
        ManagerBundle managerBundle = new ManagerBundle();
        // Created once and passed to each manager below so they all share a single id-name
        // mapping.
        IdNameTranslator idNameTranslator = new DirectIdNameTranslator(new MapTableIdNameStore());
        managerBundle.setIdNameTranslator(idNameTranslator);
        managerBundle.setIdNameTranslator(idNameTranslator);
        managerBundle.setGroupSession(new GroupSessionImpl(new MemoryGroupConfigImpl()));
        managerBundle.setCommon(new MemoryCommonConfigManager(idNameTranslator));
        managerBundle.setAnalysis(new MemoryAnalysisConfigManager(idNameTranslator));
        managerBundle.setSnapshot(new MemorySnapshotConfigManager(idNameTranslator));
        // Runs on every no-argument construction and affects the global transaction instance, not
        // only this bundle.
        BITransaction.INSTANCE.clear();
        return managerBundle;
    }
}
