package com.solberix.update.core.impl.config.context;

import com.solberix.spider.conf.id.DirectIdNameTranslator;
import com.solberix.spider.conf.internalimp.bo.bundle.AbstractSessionConfigBundle;
import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.spider.conf.internalimp.config.MemoryAnalysisConfigManager;
import com.solberix.spider.conf.internalimp.config.store.id.MapTableIdNameStore;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.update.core.impl.config.manager.TransitionAnalysisConfigManager;

public class TransitionAnalysisConfigBundle extends AbstractSessionConfigBundle {
    public TransitionAnalysisConfigBundle(ManagerBundle manager) {
        super(manager);
    }


    /**
     * The source bundle must already have its managers set; they are read once here.
     */
    public TransitionAnalysisConfigBundle(SessionConfigBundle bundle) {
        this(tempAnalysisManagerBundle(bundle));
    }

    /**
     * Shares all managers with the given bundle, except the analysis manager, which is layered
     * over a fresh in-memory analysis manager.
     */
    private static ManagerBundle tempAnalysisManagerBundle(SessionConfigBundle bundle) {
        ManagerBundle managerBundle = new ManagerBundle();
        managerBundle.setIdNameTranslator(bundle.getManagerBundle().getIdNameTranslator());
        managerBundle.setGroupSession(bundle.getManagerBundle().getGroupSession());
        managerBundle.setCommon(bundle.getManagerBundle().getCommon());
        // The in-memory manager gets its own new table id/name store. The other managers are the
        // very objects of the source bundle, so changes through them reach it.
        managerBundle.setAnalysis(new TransitionAnalysisConfigManager(
                new MemoryAnalysisConfigManager(
                        new DirectIdNameTranslator(new MapTableIdNameStore())),
                bundle.getManagerBundle().getAnalysis()));
        managerBundle.setSnapshot(bundle.getManagerBundle().getSnapshot());
        return managerBundle;
    }

}
