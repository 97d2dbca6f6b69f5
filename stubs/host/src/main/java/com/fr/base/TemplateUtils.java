// Stand-in for the host platform: fills ${name} placeholders of texts and class-path templates.
package com.fr.base;

import com.fr.general.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

public class TemplateUtils {

    private static final Map<String, Object> GLOBAL = new ConcurrentHashMap<String, Object>();

    static {
        GLOBAL.put("fineServletURL", System.getProperty("fr.servlet.url", ""));
    }

    /**
     * Sets a value every render sees (e.g. "fineServletURL", the servlet's URL path).
     */
    public static void putGlobal(String name, Object value) {
        GLOBAL.put(name, value);
    }

    /**
     * The text with ${name} replaced by the global values; unknown names stay as written.
     */
    public static String render(String text) {
        return render(text, new HashMap<String, Object>());
    }

    /**
     * The text with ${name} replaced by the map's values (then the global ones); unknown names stay.
     */
    public static String render(String text, Map<String, ?> values) {
        if (text == null) {
            return null;
        }
        Matcher m = ParameterHelper.PARAMETER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            Object value = values != null && values.containsKey(name) ? values.get(name) : GLOBAL.get(name);
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null && !GLOBAL.containsKey(name)
                    && (values == null || !values.containsKey(name)) ? m.group() : text(value)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * The class-path template rendered with the values.
     */
    public static String renderTemplate(String resourcePath, Map<String, ?> values) throws IOException {
        InputStream in = IOUtils.readResource(resourcePath);
        if (in == null) {
            throw new IOException("template not found: " + resourcePath);
        }
        return render(IOUtils.inputStream2String(in), values);
    }

    /**
     * The SQL with each ${name} replaced by its value (dates as 'yyyy-MM-dd HH:mm:ss' text).
     */
    public static String renderParameter4Tpl(String sql, Map<String, ?> values) {
        return render(sql, values);
    }

    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        return value.toString();
    }
}
