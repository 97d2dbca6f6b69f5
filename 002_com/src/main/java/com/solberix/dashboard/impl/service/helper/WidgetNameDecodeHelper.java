package com.solberix.dashboard.impl.service.helper;

import com.fr.locale.InterProviderFactory;
import com.fr.third.org.apache.commons.lang3.StringEscapeUtils;

import java.util.regex.Pattern;

public class WidgetNameDecodeHelper {
    public static String decode(String widgetName) {

        // Tags and ${...} placeholders are removed before unescaping, so escaped text such as
        // "&lt;b&gt;" survives as a literal "<b>".
        widgetName = widgetName.replaceAll("<[^>]+>", "");
        widgetName = widgetName.replaceAll("\\$\\{[^}]+\\}", "");
        widgetName = StringEscapeUtils.unescapeHtml4(widgetName);
        // These run after unescapeHtml4, so a second level of escaping is also undone: "&amp;lt;"
        // becomes "&lt;" and then "<". &dollar;, &lcub; and &rcub; are not HTML 4 entities and are
        // handled only here.
        widgetName = widgetName.replace("&amp;", "&");
        widgetName = widgetName.replace("&dollar;", "$");
        widgetName = widgetName.replace("&lcub;", "{");
        widgetName = widgetName.replace("&rcub;", "}");
        widgetName = widgetName.replace("&lt;", "<");
        widgetName = widgetName.replace("&gt;", ">");
        widgetName = widgetName.replace("&quot;", "\"");
        return widgetName;
    }

    public static String simpleName(String widgetName) {
        int count = 1;
        Pattern pattern = Pattern.compile("\\$\\{[^}]+\\}");
        while (pattern.matcher(widgetName).find()) {
            String titleName = inQuoteWithCount(InterProviderFactory.getProvider().getLocText("BI-Design_Widget_Variable_Title"), count);
            // replaceAll swaps every placeholder in one pass and count stays 1, so all
            // placeholders get the same label. The backslash makes the replacement emit a literal
            // "{", and the result no longer matches, which ends the loop.
            widgetName = widgetName.replaceAll("\\$\\{[^}]+}", titleName);
        }
        widgetName = decode(widgetName);
        return widgetName;
    }

    private static String inQuoteWithCount(String name, int count) {
        return "\\{" + name + count + "}";
    }
}
