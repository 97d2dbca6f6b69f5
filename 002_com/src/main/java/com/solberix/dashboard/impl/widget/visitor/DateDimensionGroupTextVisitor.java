/*
 * Maps each date grouping to a localized label. Each visit passes a fixed suffix to getStr, which
 * prefixes "BI-Basic_" and looks the key up in the current locale. The locale starts as the server
 * locale and can be replaced through setLocale before visiting. Every visit reads it at call time,
 * so a change applies to all later labels.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.dashboard.api.widget.dimension.DateDimensionGroupVisitor;
import com.fr.locale.InterProviderFactory;

import java.util.Locale;

public class DateDimensionGroupTextVisitor implements DateDimensionGroupVisitor<String> {
    /**
     * Read by getStr on every lookup and never cached, so the label always follows the locale
     * current at call time.
     */
    private Locale locale;

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public DateDimensionGroupTextVisitor() {
        // Defaults to the server locale, so labels can be produced without calling setLocale
        // first.
        this.locale = ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
    }

    @Override
    public String visitYMD() {
        return getStr("YMD_Date");
    }

    @Override
    public String visitY() {
        return getStr("Year");
    }

    @Override
    public String visitS() {
        return getStr("Quarter");
    }

    @Override
    public String visitM() {
        return getStr("Month_Fen");
    }

    @Override
    public String visitW() {
        return getStr("Week_XingQi");
    }

    @Override
    public String visitD() {
        return getStr("Date_Day");
    }

    @Override
    public String visitWEEK_COUNT() {
        return getStr("Week_Count");
    }

    @Override
    public String visitHOUR() {
        return getStr("Hour_Sin");
    }

    @Override
    public String visitMINUTE() {
        return getStr("Minute");
    }

    @Override
    public String visitSECOND() {
        return getStr("Seconds");
    }

    @Override
    public String visitYS() {
        return getStr("Year_Quarter");
    }

    @Override
    public String visitYM() {
        return getStr("Year_Month");
    }

    @Override
    public String visitYW() {
        return getStr("Year_Week");
    }

    @Override
    public String visitYMDH() {
        return getStr("YMDH");
    }

    @Override
    public String visitYMDHM() {
        return getStr("YMDHM");
    }

    @Override
    public String visitYMDHMS() {
        return getStr("Detail_Date");
    }

    @Override
    public String visitMONTH_DAY() {
        return getStr("Month_Day");
    }

    /**
     * Builds the full key from a suffix; for example visitY passes "Year", which becomes
     * "BI-Basic_Year" and is then resolved for the current locale.
     */
    private String getStr(String lastName) {
        String textName = "BI-Basic_" + lastName;
        return InterProviderFactory.getProvider().getLocText(textName, locale);
    }
}
