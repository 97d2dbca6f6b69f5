/*
 * Contract for server and client locales and localized texts, obtained through ProviderFactory.
 */
package com.solberix.common.api.provider;

import java.util.Locale;
import javax.servlet.http.HttpServletRequest;

/**
 * Locales and localized texts of the platform.
 */
public interface InternationalProvider {

    Locale getServerLocale();

    /**
     * Locale chosen for the browser behind the request.
     */
    Locale getClientLocale(HttpServletRequest request);

    String getLocalText(String key);

    String getLocalText(Locale locale, String key);
}
