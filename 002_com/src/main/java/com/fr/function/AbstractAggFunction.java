/*
 * Base for aggregate formula functions: each subclass supplies run and a hump name, and the
 * localized description is looked up under a key built from that name.
 */
package com.fr.function;

import com.fr.locale.InterProviderFactory;
import com.fr.script.AbstractFunction;

import java.util.Locale;

/**
 * table calculation function, generate extended column base on analysis dimension
 */
public abstract class AbstractAggFunction extends AbstractFunction {
    public abstract Object run(Object[] objects);


    @Override
    public String getDescription(Locale locale) {
        // Example: a hump name of Max_Agg gives the key BI-Foundation_Formula_Max_Agg.
        String key = "BI-Foundation_Formula_" + getHumpName();
        return InterProviderFactory.getProvider().getLocText(key, locale);
    }

    protected abstract String getHumpName();

}
