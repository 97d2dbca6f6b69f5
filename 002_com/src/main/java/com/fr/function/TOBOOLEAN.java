/*
 * Defines TOBOOLEAN as a logic-type formula function whose run returns false for any input.
 * getDescription fetches localized text for the caller's locale from the shared provider under a
 * fixed key, while getEN and getCN return empty strings.
 */
package com.fr.function;

import com.fr.locale.InterProviderFactory;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

import java.util.Locale;

public class TOBOOLEAN extends AbstractFunction {

    public Object run(Object[] objects) {
        return false;
    }

    @Override
    public String getName() {
        return "TOBOOLEAN";
    }

    public String getDescription(Locale locale) {
        // Renaming this key changes which provider entry is shown, so the key must match one the
        // locale provider holds.
        String key = "BI-Foundation_Formula_To_Boolean";
        return InterProviderFactory.getProvider().getLocText(key, locale);
    }

    public Function.Type getType() {
        return LOGIC;
    }

    public String getEN() {
        return "";
    }

    public String getCN() {
        return "";
    }
}
