/*
 * Resolves locales and translated texts, falling back to the JVM default locale whenever no other
 * locale can be found.
 */
package com.solberix.common.impl.provider;

import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.locale.InterProviderFactory;
import com.solberix.common.api.provider.InternationalProvider;

import java.util.Locale;
import javax.servlet.http.HttpServletRequest;

/**
 * Texts from the locale bundles of the platform; the server locale is the locale of the JVM and the
 * client locale the one the request asks for.
 */
public class DefaultInternationalProvider implements InternationalProvider {

    @Override
    public Locale getServerLocale() {
        return Locale.getDefault();
    }

    @Override
    public Locale getClientLocale(HttpServletRequest request) {
        // A null request, or a request from which no locale can be read, falls back to the server
        // locale.
        Locale locale = request == null ? null : WebServiceUtils.getLocale(request);
        return locale == null ? getServerLocale() : locale;
    }

    @Override
    public String getLocalText(String key) {
        return InterProviderFactory.getProvider().getLocText(key, getServerLocale());
    }

    @Override
    public String getLocalText(Locale locale, String key) {
        // A null locale behaves like the one-argument overload and returns the text for the server
        // locale.
        return InterProviderFactory.getProvider().getLocText(key, locale == null ? getServerLocale() : locale);
    }
}
