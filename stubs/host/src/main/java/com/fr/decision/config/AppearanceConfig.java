// Stand-in for the host platform: the platform's appearance settings.
package com.fr.decision.config;

public class AppearanceConfig {

    private static final AppearanceConfig INSTANCE = new AppearanceConfig();

    private volatile String platformTitle = "Decision Platform";

    public static AppearanceConfig getInstance() {
        return INSTANCE;
    }

    public String getPlatformTitle() {
        return platformTitle;
    }

    public void setPlatformTitle(String platformTitle) {
        this.platformTitle = platformTitle;
    }
}
