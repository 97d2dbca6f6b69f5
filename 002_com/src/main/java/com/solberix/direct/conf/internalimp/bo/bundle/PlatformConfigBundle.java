/*
 * Session bundle backed by the platform stores. The no-argument constructor assembles the default
 * ManagerBundle, and the other constructor takes one ready-made.
 */
package com.solberix.direct.conf.internalimp.bo.bundle;

import com.solberix.direct.conf.id.DirectIdNameTranslator;
import com.solberix.direct.conf.internalimp.config.CommonPlatformConfigManager;
import com.solberix.direct.conf.internalimp.config.session.group.GroupSessionImpl;
import com.solberix.direct.conf.internalimp.config.store.group.GroupConfigImpl;
import com.solberix.direct.conf.internalimp.config.store.id.DefaultTableIdNameStoreFDDelegate;
import com.solberix.direct.persist.store.group.PlatformGroupConfigImplFD;

public class PlatformConfigBundle extends AbstractSessionConfigBundle {
    public PlatformConfigBundle(ManagerBundle manager) {
        super(manager);
    }

    public PlatformConfigBundle() {
        super(platformManagerBundle());
    }

    /**
     * Unlike the memory bundle, CommonPlatformConfigManager is built without the translator. The
     * translator wraps its own new DefaultTableIdNameStoreFDDelegate rather than the instance held
     * by IdNameTranslatorFactory. Groups go through GroupConfigImpl over
     * PlatformGroupConfigImplFD.getInstance().
     */
    private static ManagerBundle platformManagerBundle() {
        ManagerBundle managerBundle = new ManagerBundle();
        managerBundle.setIdNameTranslator(new DirectIdNameTranslator(new DefaultTableIdNameStoreFDDelegate()));
        managerBundle.setGroupSession(new GroupSessionImpl(new GroupConfigImpl(PlatformGroupConfigImplFD.getInstance())));
        managerBundle.setCommon(new CommonPlatformConfigManager());
        return managerBundle;
    }
}
