// Stand-in for the host platform: localized texts.
package com.fr.locale;

import java.util.Locale;
import java.util.Map;

public interface InterProvider {

    /**
     * The text of the key in the default locale; the key itself when no bundle has it.
     */
    String getLocText(String key);

    String getLocText(String key, Locale locale);

    String getLocText(Locale locale, String key);

    /**
     * The text of the key with "{R1}", "{R2}"... replaced by the arguments.
     */
    String getLocText(String key, String[] args);

    /**
     * All texts of the bundles of the given scope in the locale.
     */
    Map<String, String> getLocaleTexts(Locale locale, LocaleScope scope);
}
