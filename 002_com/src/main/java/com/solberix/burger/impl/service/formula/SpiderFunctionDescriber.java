/*
 * Fetches a formula function's localized description from the international provider, using the
 * key LOCALE_ROOT plus the function name in the locale fixed at construction. An empty result, or
 * one equal to the key itself, is treated as a missing translation and is only logged at debug
 * level; the text is returned as is either way, so callers may receive the raw key.
 */
package com.solberix.burger.impl.service.formula;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.foundation.api.resource.FunctionDescriber;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

import java.util.Locale;

public class SpiderFunctionDescriber implements FunctionDescriber {
    private static final String LOCALE_ROOT = "BI-Spider_Formula_";
    private final Locale locale;

    public SpiderFunctionDescriber(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String describe(String functionName) {
        String description = getSpiderDescription(functionName);
        if (StringUtils.isEmpty(description) || CompareUtils.isEqual(description, buildLocaleKey(functionName))) {
            FineLoggerFactory.getLogger().debug("Function " + functionName + " has no spider locale description.");
        }
        return description;
    }

    private String buildLocaleKey(String functionName) {
        return LOCALE_ROOT + functionName;
    }

    private String getSpiderDescription(String functionName) {
        String localeKey = buildLocaleKey(functionName);
        return ProviderFactory.INSTANCE.getInternationalProvider().getLocalText(locale, localeKey);
    }

}
