/*
 * Returns the display label for each number-format unit. Each magnitude looks up its own fixed key
 * in the current locale, which defaults to the server locale and can be changed with setLocale.
 * Percent is the one exception and returns a literal sign without any lookup.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.common.api.provider.ProviderFactory;
import com.fr.locale.InterProviderFactory;

import java.util.Locale;

public class NumberFormatTextVisitor implements NumberFormatVisitor<String> {
    private Locale locale ;

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public NumberFormatTextVisitor() {
        this.locale = ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
    }

    @Override
    public String visitThousand() {
        return InterProviderFactory.getProvider().getLocText("BI-Basic_Thousand",locale);
    }

    @Override
    public String visitTenThousand() {
        return InterProviderFactory.getProvider().getLocText("BI-Basic_Wan",locale);
    }

    @Override
    public String visitMillion() {
        return InterProviderFactory.getProvider().getLocText("BI-Basic_Million",locale);
    }

    @Override
    public String visitBillion() {
        return InterProviderFactory.getProvider().getLocText("BI-Basic_Billion",locale);
    }

    @Override
    public String visitPercent() {
        // No provider lookup, so this label is the same in every locale.
        return "%";
    }
}
