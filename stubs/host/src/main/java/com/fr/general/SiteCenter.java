// Stand-in for the host platform: the URLs of the vendor's web services, by kind; a kind can be set
// by the system property "fr.site.<kind>", otherwise the caller's default is used.
package com.fr.general;

public class SiteCenter {

    private static final SiteCenter INSTANCE = new SiteCenter();

    public static SiteCenter getInstance() {
        return INSTANCE;
    }

    public String acquireUrlByKind(String kind, String defaultUrl) {
        return System.getProperty("fr.site." + kind, defaultUrl);
    }

    public String acquireUrlByKind(String kind) {
        return System.getProperty("fr.site." + kind);
    }
}
