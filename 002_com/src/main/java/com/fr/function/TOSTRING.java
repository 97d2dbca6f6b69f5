/*
 * Defines TOSTRING as a text-type formula function whose run returns Constants.Null.STRING for any
 * input. getDescription fetches localized text for the caller's locale from the shared provider
 * under a fixed key. getEN and getCN return empty strings.
 */
package com.fr.function;

import com.solberix.constant.Constants;
import com.fr.locale.InterProviderFactory;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

import java.util.Locale;

public class TOSTRING extends AbstractFunction {

    public Object run(Object[] objects) {
        // The argument array is never read, so every call returns the same shared constant.
        return Constants.Null.STRING;
    }

    @Override
    public String getName() {
        return "TOSTRING";
    }

    public String getDescription(Locale locale) {
        String key = "BI-Foundation_Formula_To_String";
        return InterProviderFactory.getProvider().getLocText(key, locale);
    }

    public Function.Type getType() {
        return TEXT;
    }

    public String getEN() {
        return "";
    }

    public String getCN() {
        return "";
    }
}
