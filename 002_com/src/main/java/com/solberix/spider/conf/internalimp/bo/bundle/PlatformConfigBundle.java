/*
 * Builds a session config bundle backed by platform-stored configuration instead of memory. The
 * id-name translator is backed by the default table id-name store delegate, and the group session
 * wraps the shared platform group config instance. Unlike the memory bundle, the common, analysis
 * and snapshot managers are created without a translator. Each no-argument construction installs a
 * new PlatformTxHandler on the process-wide BITransaction singleton, so the most recently built
 * platform bundle decides the handler used by all transactions.
 */
package com.solberix.spider.conf.internalimp.bo.bundle;

import com.solberix.spider.conf.id.DirectIdNameTranslator;
import com.solberix.spider.conf.internalimp.config.AnalysisPlatformConfigManager;
import com.solberix.spider.conf.internalimp.config.CommonPlatformConfigManager;
import com.solberix.spider.conf.internalimp.config.SnapshotPlatformConfigManager;
import com.solberix.spider.conf.internalimp.config.session.group.GroupSessionImpl;
import com.solberix.spider.conf.internalimp.config.store.group.GroupConfigImpl;
import com.solberix.spider.conf.internalimp.config.store.group.PlatformGroupConfigImpl;
import com.solberix.spider.conf.internalimp.config.store.id.DefaultTableIdNameStoreDelegate;
import com.solberix.spider.conf.transaction.BITransaction;
import com.solberix.spider.conf.transaction.PlatformTxHandler;

public class PlatformConfigBundle extends AbstractSessionConfigBundle {

    public PlatformConfigBundle(ManagerBundle manager) {
        super(manager);
    }

    public PlatformConfigBundle() {
        this(platformManagerBundle());
    }

    private static ManagerBundle platformManagerBundle() {
        ManagerBundle managerBundle = new ManagerBundle();
        managerBundle.setIdNameTranslator(new DirectIdNameTranslator(new DefaultTableIdNameStoreDelegate()));
        // The group config layer wraps the platform singleton, so every platform bundle reads and
        // writes the same group store.
        managerBundle.setGroupSession(new GroupSessionImpl(
                new GroupConfigImpl(PlatformGroupConfigImpl.getInstance()))
        );
        managerBundle.setCommon(new CommonPlatformConfigManager());
        managerBundle.setAnalysis(new AnalysisPlatformConfigManager());
        managerBundle.setSnapshot(new SnapshotPlatformConfigManager());
        // Global side effect: replaces the handler for every BITransaction user, including code
        // that built a different bundle earlier.
        BITransaction.INSTANCE.setHandler(new PlatformTxHandler());
        return managerBundle;
    }
}
