// Stand-in for the host platform: the copyright text shown on pages, by locale (from the i18n texts).
package com.fr.decision.copyright;

import com.fr.locale.InterProviderFactory;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CopyrightFactory {

    public static final String COPYRIGHT_KEY = "Dec-Copyright_Info";

    public static Map<String, Object> getCopyrightInfoByLocale(Locale locale) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("text", InterProviderFactory.getProvider().getLocText(COPYRIGHT_KEY, locale));
        info.put("year", Calendar.getInstance().get(Calendar.YEAR));
        return info;
    }
}
