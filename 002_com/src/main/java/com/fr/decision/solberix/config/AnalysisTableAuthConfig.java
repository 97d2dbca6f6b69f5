/*
 * Holds one configuration switch for analysis-table sharing, stored under the identifier
 * shareControl and defaulting to false. getInstance fetches the instance from ConfigContext on
 * first call and reuses the cached static copy afterwards.
 */
package com.fr.decision.solberix.config;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AnalysisTableAuthConfig extends DefaultConfiguration {

    private static AnalysisTableAuthConfig instance;

    public static AnalysisTableAuthConfig getInstance(){
        if (instance == null){
            instance = (AnalysisTableAuthConfig) ConfigContext.getConfigInstance(AnalysisTableAuthConfig.class);
        }
        return instance;
    }

    /**
     * Accessors read and write through this holder, so callers always see the holder's current
     * value.
     */
    @Identifier(value = "shareControl")
    private Conf<Boolean> shareControl = Holders.simple(false);

    public boolean isShareControl() {
        return shareControl.get();
    }

    public void setShareControl(boolean shareControl) {
        this.shareControl.set(shareControl);
    }
}
