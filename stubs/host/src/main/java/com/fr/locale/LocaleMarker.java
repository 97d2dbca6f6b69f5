// Stand-in for the host platform: names an i18n bundle (class-path base name) and its scopes.
package com.fr.locale;

public class LocaleMarker {

    private final String path;
    private final LocaleScope[] scopes;

    private LocaleMarker(String path, LocaleScope[] scopes) {
        this.path = path;
        this.scopes = scopes == null ? new LocaleScope[0] : scopes.clone();
    }

    public static LocaleMarker create(String path, LocaleScope[] scopes) {
        return new LocaleMarker(path, scopes);
    }

    public static LocaleMarker create(String path) {
        return new LocaleMarker(path, new LocaleScope[]{LocaleScope.SERVER});
    }

    public String getPath() {
        return path;
    }

    public LocaleScope[] getScopes() {
        return scopes.clone();
    }
}
