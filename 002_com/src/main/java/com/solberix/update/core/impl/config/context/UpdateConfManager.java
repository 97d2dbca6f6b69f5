package com.solberix.update.core.impl.config.context;

import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.ConfigBundle;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.table.TablesBO;
import com.fr.common.annotations.Careful;

public class UpdateConfManager {
    private static TablesBO tablesBO = null;
    private static volatile ConfigBundle configBundle = null;

    /**
     * Replaces the bundle outright; a tablesBO registered earlier is not applied to it.
     */
    public static void register(ConfigBundle configBundle) {
        UpdateConfManager.configBundle = configBundle;
    }

    @Careful
    public static void registerTablesBO(TablesBO tables) {
        UpdateConfManager.tablesBO = tables;
    }

    /**
     * The cast requires ConfManager's bundle to be a SessionConfigBundle. tablesBO is applied only
     * when the bundle is built here.
     */
    public static ConfigBundle configBundle() {
        if (configBundle == null) {
            synchronized (UpdateConfManager.class) {
                if (configBundle == null) {
                    ConfigBundle bundle = new TransitionAnalysisConfigBundle((SessionConfigBundle) ConfManager.configBundle());
                    if (null != tablesBO) {
                        bundle.registerTablesBO(tablesBO);
                    }
                    configBundle = bundle;
                }
            }
        }
        return configBundle;
    }

    public static void clear() {
        // tablesBO is kept, so the next rebuilt bundle gets it again.
        configBundle = null;
    }
}
