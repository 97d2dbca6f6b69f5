/*
 * Declares the EXCLUDE formula function directly on AbstractFunction, so its description key is
 * fixed rather than built from a hump name.
 */
package com.fr.function;

import com.fr.locale.InterProviderFactory;
import com.fr.script.AbstractFunction;

import java.util.Locale;

public class EXCLUDE extends AbstractFunction {
    @Override
    public Object run(Object[] objects) {
        // Returns -Double.MAX_VALUE whatever the arguments.
        return -Double.MAX_VALUE;
    }

    @Override
    public String getName() {
        return "EXCLUDE";
    }
    @Override
    public String getDescription(Locale locale) {
        String key = "BI-Foundation_Formula_Exclude";
        return InterProviderFactory.getProvider().getLocText(key, locale);
    }

    @Override
    public String getEN() {
        // Both help texts are empty strings.
        return "";
    }

    @Override
    public String getCN() {
        return "";
    }
}
