/*
 * Holds two dashboard permission switches: shareControl and publicLinkControl. Both default to
 * false and are read and written straight through their holders. getInstance requests the instance
 * from ConfigContext while the volatile static cache is still null, then returns the cached object
 * on every later call.
 */
package com.fr.decision.solberix.config;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * dashboard权限配置
 */
public class DashboardAuthConfig extends DefaultConfiguration {
    private volatile static DashboardAuthConfig instance = null;

    public static DashboardAuthConfig getInstance() {
        if (instance == null) {
            instance = ConfigContext.getConfigInstance(DashboardAuthConfig.class);
        }
        return instance;
    }

    /**
     * Same identifier text as in AnalysisTableAuthConfig, but it belongs to this class's own
     * holder.
     */
    @Identifier(value = "shareControl")
    private Conf<Boolean> shareControl = Holders.simple(false);

    /**
     * Separate from shareControl, so the two switches can be set independently.
     */
    @Identifier(value = "publicLinkControl")
    private Conf<Boolean> publicLinkControl = Holders.simple(false);

    public boolean isShareControl() {
        return shareControl.get();
    }

    public void setShareControl(boolean shareControl) {
        this.shareControl.set(shareControl);
    }

    public boolean isPublicLinkControl() {
        return publicLinkControl.get();
    }

    public void setPublicLinkControl(boolean publicLinkControl) {
        this.publicLinkControl.set(publicLinkControl);
    }
}
