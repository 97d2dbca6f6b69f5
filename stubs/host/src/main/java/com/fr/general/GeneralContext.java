// Stand-in for the host platform: general context (default values, locale).
package com.fr.general;

import com.fr.locale.InterProviderFactory;

import java.util.Locale;

public class GeneralContext {

    private static final DefaultValues DEFAULT_VALUES = new DefaultValues();

    public static DefaultValues getDefaultValues() {
        return DEFAULT_VALUES;
    }

    public static Locale getLocale() {
        return InterProviderFactory.getDefaultLocale();
    }
}
